/*
 * Keeps path-to-timestamp entries in one SpStorage namespace and lists them oldest first. A filter
 * supplied by the caller decides which timestamps count as overtime.
 */
package file.cache

import app.crash.SpStorage
import java.io.File

class SpFileStore(
    private val sp: String,
    private val overtimeFilter: Function1<Long, Boolean>
) {
    fun listFiles(): List<File> {
        val storage = FileManagerRegistry.getDepend() as SpStorage
        val all = storage.getAll(sp)
        // Non-Long values are skipped, so only timestamp entries become files.
        return all.entries.sortedWith(ValueComparator).mapNotNull { (k, v) -> when(v) {
                is Long -> File(k)
                else -> null
            } }
    }

    fun listOvertimeFiles(): List<File> {
        return listFiles().filter { overtimeFilter(
            (FileManagerRegistry.getDepend() as SpStorage).getLong(sp, it.absolutePath) ?: 0
        ) }
    }

    fun removeFile(file: File) {
        (FileManagerRegistry.getDepend() as SpStorage).remove(sp, file.absolutePath)
    }

    /**
     * Overwrites any earlier time stored for the same absolute path.
     */
    fun saveTime(file: File, time: Long) {
        (FileManagerRegistry.getDepend() as SpStorage).putLong(sp, file.absolutePath, time)
    }

    /**
     * time升序排列
     */
    object ValueComparator: Comparator<Map.Entry<String, Any?>> {
        override fun compare(p0: Map.Entry<String, Any?>, p1: Map.Entry<String, Any?>): Int {
            // Non-Long values compare as 0, so they sort first.
            val f1 = p0.value as? Long ?: 0L
            val f2 = p1.value as? Long ?: 0L
            return when {
                f1 < f2 -> -1
                f1 == f2 -> 0
                else -> 1
            }
        }
    }
}
