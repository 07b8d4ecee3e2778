/*
 * Room DAO for the apk_file table: inserts rows, skipping any that conflict, lists all rows
 * ordered by file_name, and clears the table.
 */
package app.data.apk

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.telrovik.mmbc.grop.repo.db.apk.ApkFileData

@Dao
interface ApkFileDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(apk: ApkFileData)

    @Query("SELECT * FROM apk_file ORDER BY file_name")
    fun getData(): List<ApkFileData>

    @Query("DELETE FROM apk_file")
    fun deleteAll()
}
