/*
 * Room queries for the data_save table: rows of one file type as a time-ordered paging source with
 * a matching count, inserts that ignore conflicts, and deletes by entity or by file path.
 */
package app.datasave.db

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.telrovik.mmbc.grop.repo.db.save.DataSave

@Dao
interface DataSaveDao {

    //查询某个类型的文件
    @Query("SELECT * FROM data_save  WHERE file_type = :fileType ORDER BY time")
    fun pageByType(fileType: Int): DataSource.Factory<Int, DataSave>

    /**
     * Returns a plain Int, so it runs synchronously; Room rejects it on the main thread unless the
     * database allows that.
     */
    @Query("SELECT COUNT(id) FROM data_save WHERE file_type = :fileType")
    fun countByType(fileType: Int): Int

    //插入数据
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(dataSave: DataSave)

    //删除
    @Delete
    fun delete(dataSave: DataSave)

    //删除
    @Query("DELETE FROM data_save WHERE file_path = :filePath")
    fun deleteByPath(filePath: String)
}
