/*
 * Gives loggers an Executor, an Android Context and a way to log exceptions.
 */
package app.log.api

import android.content.Context
import java.util.concurrent.Executor

/**
 * 标准日志捕获
 */
interface LogHost {
    fun getExecutor(): Executor

    fun getContext(): Context

    fun logException(message: String, exception: Exception)
}
