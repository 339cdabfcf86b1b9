/*
 * Periodic cleanup pass run by FileManagerRegistry's scheduler. For each manager it removes store
 * entries whose timestamps are overtime, then trims the store to its size limit, and passes each
 * removed file to scheduleDelete. It finishes with TempFileManager.deleteFiles, which does the
 * actual deletion from disk.
 */
package file.cache

import android.util.Log
import app.common.util.toTempFile
import app.crash.SpStorage
import java.io.File

object CacheCleaner: Runnable {
    override fun run() {
        FileManagerRegistry.managers.forEach {
            // The cast holds because registerManager stores only LruFileManager instances.
            val fileManager = it.value as LruFileManager
            fileManager.let {
                // 最大size，单位为MB
                val maxSize = fileManager.config.maxSize * 1024 * 1024
                // 1. 寻找过期文件
                val overtimeFiles = fileManager.fileStore.listOvertimeFiles().takeUnless { it.isEmpty() }
                // 2. 清理过期文件
                overtimeFiles?.forEach {
                    (FileManagerRegistry.getDepend() as SpStorage).log(Log.INFO, "LruFileManager", "file overtime path = ${it.absolutePath}")
                    fileManager.fileStore.removeFile(it)
                    it.toTempFile().scheduleDelete()
                }
                // 3. 按时间顺序累计可用文件的大小，超出最大容量的文件加入待删除列表
                var size: Long = 0
                val files = mutableListOf<File>()
                // 4. 若空间不够，去掉部分可用文件。之后删除文件。
                val deleteFiles = mutableListOf<File>()
                // Entries come in ascending timestamp order. Once the running total passes
                // maxSize, that file and each later existing file are queued: with a 1 MB limit
                // and files of 600 KB, 600 KB and 100 KB, the last two go.
                fileManager.fileStore.listFiles().forEach {
                    if (it.exists()) {
                        size += it.length()
                        if (size > maxSize) {
                            files.add(it)
                        }
                    }
                }
                (FileManagerRegistry.getDepend() as SpStorage).log(
                    Log.DEBUG, "LruFileManager", "file size = $size type = ${fileManager.config.key}"
                )
                deleteFiles.forEach {
                    fileManager.fileStore.removeFile(it)
                }
                files?.forEach {
                    (FileManagerRegistry.getDepend() as SpStorage).log(Log.INFO, "LruFileManager", "file oversize path = ${it.absolutePath}")
                    fileManager.fileStore.removeFile(it)
                    it.toTempFile().scheduleDelete()
                }
            }
        }
        // 5. 删除临时文件（需要逐一检测文件存不存在，存在就删除，不存在就不用操作了）
        TempFileManager.deleteFiles()
    }
}
