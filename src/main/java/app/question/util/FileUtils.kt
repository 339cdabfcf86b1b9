package app.question.util

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore
import app.base.BaseApplication
import com.bytedance.common.utility.Logger
import java.io.File

/**
 * Turns a picked media Uri into a file path the compressor and uploader can open.
 */
object FileUtils {

    /**
     * A file Uri gives its path; a content Uri gives the media store's file path, or else a copy
     * of its content in the cache directory. Null when nothing can be read.
     */
    @JvmStatic
    fun getFilePath(uri: Uri): String? {
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path
        }
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) {
            return null
        }
        val resolver = BaseApplication.instance.contentResolver
        try {
            resolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                val column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (column >= 0 && cursor.moveToFirst()) {
                    val path = cursor.getString(column)
                    if (!path.isNullOrEmpty() && File(path).canRead()) {
                        return path
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e("FileUtils", "query $uri failed", e)
        }
        return try {
            val name = uri.lastPathSegment?.substringAfterLast('/')?.takeIf { it.isNotEmpty() } ?: "picked"
            val copy = File(BaseApplication.instance.cacheDir, "picked_${System.currentTimeMillis()}_$name")
            val input = resolver.openInputStream(uri) ?: return null
            input.use { src -> copy.outputStream().use { src.copyTo(it) } }
            copy.absolutePath
        } catch (e: Exception) {
            Logger.e("FileUtils", "copy $uri failed", e)
            null
        }
    }
}
