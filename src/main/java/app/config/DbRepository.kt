/*
 * Gives access to the Room database and its DAOs, reusing one process-wide AppDatabase kept on
 * that class's companion.
 */
package app.config

import android.content.Context
import app.data.apk.ApkFileDao
import app.data.contract.Repository
import app.datasave.db.DataSaveDao
import app.db.recovery.RecoveryDao
import com.telrovik.mmbc.grop.repo.db.AppDatabase

class DbRepository(context: Context) : Repository {
    /**
     * The instance is checked again inside the lock, so threads racing here build the database
     * only once.
     */
    val database: AppDatabase =
        AppDatabase.instance ?: synchronized(AppDatabase.Companion) {
            AppDatabase.instance ?: AppDatabase.buildDatabase(context).also {
                AppDatabase.instance = it
            }
        }

    override fun release() {
    }

    val apkFileDao: ApkFileDao
        get() = database.apkFileDao()
    /**
     * recordDao and fileDao both return the same recovery DAO.
     */
    val recordDao: RecoveryDao
        get() = database.recoveryDao()
    val fileDao: RecoveryDao
        get() = database.recoveryDao()

    fun dataSaveDao(): DataSaveDao {
        return database.dataSaveDao()
    }
}
