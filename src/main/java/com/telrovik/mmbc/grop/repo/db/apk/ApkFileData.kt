/*
 * Room row for the apk_file table holding a file's path and name.
 */
package com.telrovik.mmbc.grop.repo.db.apk

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "apk_file")
data class ApkFileData(@ColumnInfo(name = "file_path") val filePath: String,
    @ColumnInfo(name = "file_name") val fileName: String,
) {
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var fileId:Long = 0
}
