/*
 * Staleness rule: timestamps older than config.maxAge hours count as overtime.
 */
package file.cache

abstract class FileManagerBase (
    val config: ManagerConfig
) {
    fun isOvertime(time: Long): Boolean {
        return System.currentTimeMillis() - time > config.maxAge * 3600 * 1000L
    }
}
