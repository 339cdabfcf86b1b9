/*
 * Tracks files that may be deleted. Registered files are stored with this process's startTime, so
 * in a later process their stamp differs and deleteFiles moves them into pendingFiles;
 * scheduleDelete queues files there directly. deleteFiles then tries to delete each pending file
 * and keeps only the failures for the next pass, while removeTempFile cancels both kinds of
 * tracking. Each method that touches the list or store takes the one lock, since the cleaner
 * thread and callers both reach them.
 */
package file.cache

import android.util.Log
import app.base.BaseApplication
import app.crash.SpStorage
import java.io.File
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * TempFile 管理器，负责清理所有 TempFile
 */
object TempFileManager {

    /**
     * Fixed once per process, when the object is first used.
     */
    val startTime = System.currentTimeMillis()

    private val lock: Lock = ReentrantLock()
    /**
     * Held in memory only, so queued paths that are not deleted before the process ends are not
     * remembered.
     */
    private val pendingFiles = mutableListOf<File>()
    private val fileStore = SpFileStore("cache_temp_file", NotStartTimeFilter)

    /**
     * 清理所有 [TempFile]
     */
    fun deleteFiles() {
        lock.lock()
        fileStore.listOvertimeFiles().takeUnless { it.isEmpty() }.let { files ->
            files
        }?.let { overtimeFiles ->
            (FileManagerRegistry.getDepend() as SpStorage).log(
                Log.INFO, "TempFileManager", "overtime files, pending delete, size = ${overtimeFiles.size}"
            )
            overtimeFiles.forEach { fileStore.removeFile(it) }
            pendingFiles.addAll(overtimeFiles)
        }
        if (pendingFiles.isNotEmpty()) {
            // 尽量删除文件
            (FileManagerRegistry.getDepend() as SpStorage).log(
                Log.INFO, "TempFileManager", "real delete files, size = ${pendingFiles.size}"
            )
            pendingFiles
                // 删除完成后，生成还存在的文件列表
                .mapNotNull { file ->
                    try {
                        // A file is kept only if it exists and delete() returns false, so it is
                        // retried next pass; missing or deleted files drop out.
                        file.takeIf { it.exists() }
                            ?.takeIf { !it.delete() }
                    } catch (e: Throwable) {
                        (FileManagerRegistry.getDepend() as SpStorage).log(Log.ERROR, "TempFileManager", "delete file failed, path = ${file.absolutePath}, message = ${e.message}")
                        // A file whose deletion throws is dropped and not retried.
                        null
                    }
                }
                .let { undeletedFiles ->
                    (FileManagerRegistry.getDepend() as SpStorage).log(Log.INFO, "TempFileManager", "some file not deleted, ${undeletedFiles.map { it.absolutePath }}")
                    pendingFiles.clear()
                    pendingFiles.addAll(undeletedFiles)
                }
        }
        lock.unlock()
    }

    /** The video engine's cache folder, in the app's cache folder. */
    fun getVideoCachePath(): String = File(BaseApplication.instance.cacheDir, "video_cache").absolutePath

    fun addTempFile(file: File): TempFile {
        lock.lock()
        // Stamping startTime keeps the file alive for this process only.
        fileStore.saveTime(file, startTime)
        lock.unlock()
        return TempFile(file)
    }

    fun addTempFiles(tempFiles: List<File>) {
        lock.lock()
        pendingFiles.addAll(tempFiles)
        tempFiles.forEach { fileStore.removeFile(it)}
        lock.unlock()
    }

    fun removeTempFile(file: File) {
        lock.lock()
        // Compares absolute paths, so a different File object for the same path is also removed.
        pendingFiles.removeAll(SamePathFilter(file))
        fileStore.removeFile(file)
        lock.unlock()
    }

    /**
     * 记录时间不等于本次启动时间的文件视为过期
     */
    private object NotStartTimeFilter: (Long) -> Boolean {
        override fun invoke(time: Long): Boolean {
            return time != startTime
        }
    }

    private class SamePathFilter(private val file: File): (File) -> Boolean {
        override fun invoke(other: File): Boolean {
            return other.absolutePath == file.absolutePath
        }
    }
}
