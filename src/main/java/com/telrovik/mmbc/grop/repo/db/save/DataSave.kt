/*
 * Room entity for table data_save, one row per file with its types, path, size and creation time.
 */
package com.telrovik.mmbc.grop.repo.db.save

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "data_save")
data class DataSave(
    @ColumnInfo(name = "scan_type") val scanType: Int,
    @ColumnInfo(name = "file_type") val fileType: Int,
    @ColumnInfo(name = "file_path") val filePath: String,
    @ColumnInfo(name = "file_size") val fileSize: Long,
    @ColumnInfo(name = "time") val time: Long = System.currentTimeMillis(),
) {
    /**
     * Outside the constructor, so equals and copy ignore it; Room generates it on insert while 0.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0
}
