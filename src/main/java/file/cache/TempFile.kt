/*
 * Wraps a file whose deletion is queued through TempFileManager.
 */
package file.cache

import java.io.File

/**
 * 一个可被删除清理的临时文件
 */
data class TempFile(
    val file: File
) {
    /**
     * 删除这个 [TempFile]，会在下次清理时触发删除行为
     */
    fun scheduleDelete() {
        TempFileManager.addTempFiles(listOf(file))
    }
}
