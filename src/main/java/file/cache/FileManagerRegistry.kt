/*
 * Entry point of the cache. init stores the context and an SpStorage-backed dependency, registers
 * short-term and long-term LRU managers from settings, and schedules CacheCleaner. Callers mark
 * in-app files as temporary via getTempFile, or claim them as cache via getLruCacheFile, which
 * cancels temp tracking and stamps an access time. The other members read depend or context, so
 * init must run first.
 */
package file.cache

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import app.crash.SpStorage
import app.settings.getFileManagerSettings
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * FileManagerRegistry，初始化时注册配置好的 FileManagerBase 子类
 */
@SuppressLint("StaticFieldLeak")
object FileManagerRegistry {

    private lateinit var depend: CacheDependency

    private lateinit var context: Context

    @JvmField
    val managers = mutableMapOf<String, FileManagerBase>()

    /**
     * One thread, so cleaner runs never overlap.
     */
    private val scheduler = Executors.newScheduledThreadPool(1)

    var longTermManagerType = "LONG_TERM_FILE_MANAGER"
    var shortTermManagerType = "SHORT_TERM_FILE_MANAGER"

    fun getDepend(): CacheDependency = depend

    /**
     * 注册 FileManagerBase，相同的 manager 类型会抛异常
     */
    fun registerManager(config: ManagerConfig) {
        if (managers.containsKey(config.key)) {
            // A second init call lands here, since it registers the same keys again.
            throw RuntimeException("FileManager of type ${config.key} already exists!")
        }
        managers[config.key] = LruFileManager(config)
    }

    /**
     * 把缓存文件转换为临时文件，并返回 [TempFile]。
     */
    fun getTempFile(absolutePath: String): TempFile {
        val file = File(absolutePath)
        // Files outside cacheDir and filesDir are wrapped but not tracked.
        return if (isInAppDir(absolutePath)) {
            (depend as SpStorage).log(
                Log.INFO, "LegendFileManager", "getTempFile path = ${file.absolutePath}"
            )
            TempFileManager.addTempFile(file)
        } else {
            TempFile(file)
        }
    }

    fun isInAppDir(filePath: String): Boolean {
        // Plain string prefix match on absolute paths.
        return filePath.startsWith(context.cacheDir.absolutePath)
                || filePath.startsWith(context.filesDir.absolutePath)
    }

    /**
     * 对缓存文件的使用，返回 [File]，否则会被 [CacheCleaner] 清理
     *
     * @param absolutePath 绝对路径
     * @param managerType 对应不同业务
     */
    fun getLruCacheFile(absolutePath: String, managerType: String): File {
        val file = File(absolutePath)
        if (isInAppDir(absolutePath)) {
            TempFileManager.removeTempFile(file)
            // Unknown types fall back to the short-term manager; if that is missing too, no time
            // is saved.
            with(managers[managerType] ?: managers[shortTermManagerType]) {
                // 更新访问时间
                (this as LruFileManager?)?.fileStore?.saveTime(file, System.currentTimeMillis())
            }
            (depend as SpStorage).log(Log.INFO, "LegendFileManager", "getLRUCacheFile path = ${file.absolutePath}, managerType = $managerType")
        }
        return file
    }

    fun init(context: Context, depend: CacheDependency) {
        this.context = context
        this.depend = depend
        // Age settings are multiplied by 24 before becoming maxAge, which isOvertime reads as
        // hours.
        registerManager(ManagerConfig(shortTermManagerType, getFileManagerSettings().fileManagerShortSize.toLong(), getFileManagerSettings().fileManagerShortAge * 24))
        registerManager(ManagerConfig(longTermManagerType, getFileManagerSettings().fileManagerLongSize.toLong(), getFileManagerSettings().fileManagerLongAge * 24))
        (this.depend as SpStorage).getWeight()
        // 清理间隔，单位为分钟
        val interval = 0.1f.takeIf { it > 0 } ?: 3f
        scheduler.scheduleAtFixedRate(
            CacheCleaner, 10 * 1000L, (interval * 60 * 1000).toLong(), TimeUnit.MILLISECONDS
        )
    }
}
