// Stand-in for the account SDK's login cache configuration.
package accountsdk.config.cache

import android.content.Context

open class CacheConfig(val context: Context?)
