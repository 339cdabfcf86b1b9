/*
 * Gives the Keva library its context once, under a class-level lock with a volatile flag so that
 * concurrent callers initialise it only once, and hands out KevaRepo wrappers after making sure
 * initialisation has run.
 */
package app.util.keva

import android.content.Context
import com.bytedance.keva.KevaBuilder

/**
 * Keva key value storage
 */
object KevaManager {
    @Volatile
    private var initialized = false

    fun initKeva(context: Context) {
        synchronized(KevaManager::class) {
            if (!initialized) {
                KevaBuilder.getInstance()?.setContext(context)
                initialized = true
            }
        }
    }

    fun openRepo(context: Context, repoName: String): KevaRepo {
        if (!initialized) {
            initKeva(context)
        }
        return KevaRepo(repoName)
    }
}
