package app.kit.support.camera.engine

import android.os.Handler
import android.os.HandlerThread

/**
 * Named background threads for the camera's work (decoding pictures...), one per name, started on
 * first use.
 */
class ThreadPool private constructor(name: String) {
    private val thread = HandlerThread(name).apply { start() }
    private val handler = Handler(thread.looper)

    fun post(task: Runnable) {
        handler.post(task)
    }

    companion object {
        private val pools = HashMap<String, ThreadPool>()

        @JvmStatic
        @Synchronized
        fun get(name: String): ThreadPool = pools.getOrPut(name) { ThreadPool(name) }
    }
}
