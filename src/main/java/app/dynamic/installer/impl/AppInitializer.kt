package app.dynamic.installer.impl

import android.app.Application
import android.content.Context
import app.dynamic.installer.core.OpExecutors

/** Second half of the library's start: lets the op scheduler hear activities resume. */
object appInitializer {
    @Volatile
    private var done = false

    fun initialize(context: Context) {
        if (done) return
        done = true
        (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(OpExecutors.lifecycleListener())
    }
}
