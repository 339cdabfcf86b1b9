/*
 * Builds Fresco's bitmap memory cache limits from the device's per-app memory class. The
 * ActivityManager is fetched on the first get() and kept. The cache size is picked in tiers, then
 * capped at 64MB on API 26 and up.
 */
package app.crash

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.bytedance.common.utility.Logger
import com.facebook.common.internal.Supplier
import com.facebook.imagepipeline.cache.MemoryCacheParams

internal class FrescoBitmapCacheSupplier(private val context: Context) :
    Supplier<MemoryCacheParams> {

    private var activityManager: ActivityManager? = null

    override fun get(): MemoryCacheParams {

        if (activityManager == null) {
            activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        }
        // memoryClass is given in MB; the product turns it into bytes.
        val memoryClass = (activityManager!!.memoryClass * 1024 * 1024).coerceAtMost(Int.MAX_VALUE)

        Logger.d("TTFrescoInitHelper", "app total Memory = ${memoryClass / 1024 / 1024}MB")
        // Example: a 256MB class gives 256/4 = 64MB on API 26 and up, or about 42MB below it; a
        // 512MB class gives 128MB, which is then cut to 64MB.
        var maxBitmapCache = when {
            memoryClass < 32 * 1024 * 1024 -> //内存小于32M
                4 * 1024 * 1024
            memoryClass < 64 * 1024 * 1024 -> //内存小于64M
                6 * 1024 * 1024
            Build.VERSION.SDK_INT < Build.VERSION_CODES.O -> memoryClass / 6
            else -> memoryClass / 4
        }
        Logger.d("TTFrescoInitHelper", "maxBitmapCache = ${maxBitmapCache / 1024 / 1024}MB")

        //Android 8.0及以上最多64M
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && maxBitmapCache > 64 * 1024 * 1024) {
            Logger.d("TTFrescoInitHelper", "maxBitmapCache restricted to 64MB")
            maxBitmapCache = 64 * 1024 * 1024
        }
        // In order: cache bytes, at most 256 entries, an eviction queue of one eighth of the
        // cache, and no limit on queue entries or entry size.
        return MemoryCacheParams(
            maxBitmapCache,
            256,
            maxBitmapCache / 8,
            Int.MAX_VALUE,
            Int.MAX_VALUE
        )
    }

}
