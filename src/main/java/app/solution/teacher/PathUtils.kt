package app.solution.teacher

import app.base.BaseApplication
import file.cache.TempFile
import file.cache.TempFileManager
import java.io.File

/** Files of the account pages (avatar photos, crops) in the app's temp directory. */
object PathUtils {
    private val tempDir: File
        get() = File(BaseApplication.appContext.cacheDir, "temp").apply { mkdirs() }

    /** The temp file of this name (it may not exist yet). */
    @JvmStatic
    fun getTempFile(name: String): File = File(tempDir, name)

    /** A new temp file of this name, registered for cleanup on a later launch. */
    @JvmStatic
    fun toTempFile(name: String): TempFile = TempFileManager.addTempFile(getTempFile(name))
}
