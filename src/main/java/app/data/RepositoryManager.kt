/*
 * Keeps one process-wide manager that builds every repository up front and hands each one out by
 * its class. getInstance creates the manager on first use. Its init block registers the user
 * settings, database and network repositories, keyed by class name. getRepository then looks them
 * up by that same key.
 */
package app.data

import app.config.DbRepository
import app.data.contract.Repository
import app.net.NetRepository
import app.stats.UserSettings
import com.telrovik.mmbc.grop.App

class RepositoryManager private constructor() {
    val repositories = HashMap<String, Repository>()

    companion object {
        @Volatile
        private var instance: RepositoryManager? = null

        @JvmStatic
        fun getInstance(): RepositoryManager {
            // The volatile field and the second check inside synchronized make sure only one
            // manager is built, even when threads race.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        val rm = RepositoryManager()
                        instance = rm
                        return rm
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Repositories are built eagerly and keyed by class name. App.instance must be set before
     * the first getInstance call.
     */
    init {
        // 返回 的实现 可以直接获取数据
        val prefName = UserSettings::class.java.name
        repositories[prefName] = UserSettings(App.AppHolder.getApp())

        // 数据库 实现类
        val dbName = DbRepository::class.java.name
        repositories[dbName] = DbRepository(App.AppHolder.getApp())

        // 网络数据 实现类
        val remoteName = NetRepository::class.java.name
        repositories[remoteName] = NetRepository()
    }

    /**
     * The class passed in must be one of the three registered in init, because any other class
     * fails the non-null assertion. The cast is unchecked.
     */
    fun <T : Repository?> getRepository(clazz: Class<T>): T {
        return repositories[clazz.name]!! as T
    }

}
