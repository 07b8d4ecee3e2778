/*
 * Room operations on the recovery table, where the scan type is stored in file_type: time-ordered
 * paged reads and counts per type, conflict-ignoring inserts, and deletion of one row, one type or
 * the whole table.
 */
package app.db.recovery

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.telrovik.mmbc.grop.repo.db.file.Recovery

@Dao
interface RecoveryDao {

    //查询某个回收站的文件
    @Query("SELECT * FROM recovery WHERE file_type = :scanType ORDER BY time")
    fun pageByType(scanType: Int): DataSource.Factory<Int, Recovery>

    @Query("SELECT COUNT(id) FROM recovery WHERE file_type = :scanType")
    fun countByType(scanType: Int): Int

    //插入回收站数据
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(recoveryList: Recovery)

    //删除回收站文件
    @Delete
    fun delete(recovery: Recovery)

    //根据类型删除回收站文件
    @Query("DELETE FROM recovery WHERE file_type = :scanType")
    fun deleteByType(scanType: Int)

    /**
     * Clears every row whatever its type, unlike deleteByType.
     */
    @Query("DELETE FROM recovery")
    fun deleteAll()
}
