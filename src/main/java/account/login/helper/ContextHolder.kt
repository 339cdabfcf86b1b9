package account.login.helper

import android.content.Context

/**
 * 全局 Context 持有者。
 */
object ContextHolder {
    @JvmField
    var appContext: Context? = null
}
