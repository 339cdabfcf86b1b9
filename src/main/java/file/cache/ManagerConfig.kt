package file.cache

/**
 * @Description: file manager的配置文件
 *
 * @param key 类型
 * @param maxSize Mb 最大的文件空间
 * @param maxAge hour 文件保存的时长，超过时长未使用的文件会被删除。
 */
data class ManagerConfig (
    val key: String,
    val maxSize: Long,
    val maxAge: Int
)
