package app.data.contract

/**
 * 存储库一般帮助获取和管理数据：本地/网络数据。
 */
interface Repository {
    /**
     * Called once for every registered repository when the app starts. An implementation may
     * leave this empty.
     */
    fun initialize() {}

    /**
     * Frees whatever the repository holds. An implementation may leave this empty.
     */
    fun release()
}
