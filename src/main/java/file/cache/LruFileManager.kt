/*
 * Binds a config to an SpFileStore named by config.key, aged by maxAge.
 */
package file.cache

/**
 * LruFileManager，使用 [SpFileStore] 管理文件
 */
class LruFileManager(
    config: ManagerConfig
) : FileManagerBase(config) {
    val fileStore = SpFileStore(config.key) {
        isOvertime(it)
    }
}
