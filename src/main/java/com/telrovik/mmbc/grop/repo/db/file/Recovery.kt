/*
 * Room row in the recovery table recording a file's type code, path, size and timestamp.
 */
package com.telrovik.mmbc.grop.repo.db.file

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "recovery",indices = [Index(value = ["file_type", "time"])],)
data class Recovery(
    @ColumnInfo(name = "file_type") val fileType: Int,
    @ColumnInfo(name = "file_path") val filePath: String,
    @ColumnInfo(name = "file_size") val fileSize: Long,
    @ColumnInfo(name = "time") val time:Long=System.currentTimeMillis()) {
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var fileId:Long = 0
}
