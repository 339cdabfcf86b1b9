// Stand-in for the account SDK's login context (its cache configuration built from the app context).
package accountsdk.impl

import accountsdk.config.cache.CacheConfig
import android.content.Context

class LoginContext private constructor(context: Context?) : CacheConfig(context) {
    companion object {
        @JvmStatic
        fun create(context: Context?) = LoginContext(context?.applicationContext ?: context)
    }
}
