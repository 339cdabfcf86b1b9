/*
 * Collects absolute paths of .hot log files dated inside a time window. collectLogFilesBetween
 * flushes AppRoot, queues a LogTask of type 4 on the writer, waits a second, then scans the log
 * directory into alogFiles. buildResult reads that field, so it reports on the last collect run on
 * the same instance.
 */
package app.crash

import app.log.core.AppRoot
import app.log.core.LogTask
import app.monitor.callback.LogFileProvider
import app.monitor.result.ConsumerResult
import org.json.JSONObject
import java.io.File

class AlogFileCollector : LogFileProvider {
    var alogFiles: List<String>? = null

    override fun collectLogFilesBetween(
        startTime: Long,
        endTime: Long,
        jsonObject: JSONObject?
    ): List<String>? {
        // Bounds are inclusive seconds; if startTime is not below endTime, nothing is reset and
        // the previous result is returned.
        if (startTime < endTime) {
            AppRoot.flush()
            val buildConfig = LogTask.obtain()
            alogFiles = null
            buildConfig.data = null
            buildConfig.type = 4
            if (AppRoot.writer != null) {
                AppRoot.writer.pendingTasks.add(buildConfig)
                AppRoot.writer.wakeUp()
            }

            try {
                // Blocks the caller for one second so the writer can act on the queued task before
                // the directory is listed.
                Thread.sleep(1000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            if (AppRoot.config != null && startTime < endTime) {
                alogFiles = ArrayList()
                // A file outside the window with no numeric prefix is skipped and the scan goes on.
                try {
                    // Any exception ends the scan silently, keeping the paths already added.
                    val logPath = AppRoot.config.getLogDir()
                    val f = File(logPath)
                    if (f.exists() && f.listFiles() != null) {
                        for (ff in f.listFiles()) {
                            if (ff.name.endsWith(".hot")) {
                                // Example: a file modified at 7000 ms gives 7, which is inside a
                                // window of 5 to 10.
                                val fileLastModifyTime = ff.lastModified() / 1000
                                if (startTime <= fileLastModifyTime && endTime >= fileLastModifyTime) {
                                    (alogFiles as ArrayList<String>).add(ff.absolutePath)
                                    continue
                                } else {
                                    // Otherwise the name prefix before the first underscore is
                                    // read as milliseconds, so 5000_a.hot gives 5.
                                    val splits = ff.name.split("_")
                                    if (splits.size >= 1) {
                                        val logTimestamp = (splits.get(0).toLongOrNull() ?: continue) / 1000
                                        if (logTimestamp >= startTime && logTimestamp <= endTime) {
                                            (alogFiles as ArrayList<String>).add(ff.absolutePath)
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
        return alogFiles
    }

    override fun buildResult(): ConsumerResult {
        var ok = false
        var errInfo = ""
        // Null and empty lists both count as failure.
        if (alogFiles != null && alogFiles!!.size > 0) {
            ok = true
            errInfo = ""
        } else {
            errInfo = "alog file not get"
        }

        return ConsumerResult.build(ok, errInfo, null)
    }
}
