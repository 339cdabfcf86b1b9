/*
 * Builds Fresco's encoded-image memory cache limits from the JVM's max heap. The size is 1MB below
 * a 16MB heap, 2MB below 32MB, and 4MB otherwise, with at most 256 entries.
 */
package app.crash

import com.bytedance.common.utility.Logger
import com.facebook.common.internal.Supplier
import com.facebook.imagepipeline.cache.MemoryCacheParams

internal class FrescoEncodedCacheSupplier : Supplier<MemoryCacheParams> {

    override fun get(): MemoryCacheParams {
        // maxMemory() is a Long; it is clamped before toInt() so a very large heap cannot wrap to
        // a negative size.
        val maxMemory =  minOf(Runtime.getRuntime().maxMemory(), Int.MAX_VALUE.toLong()).toInt()
        var maxEncodeCache = if (maxMemory < 16 * 1024 * 1024) { //内存小于16M
            1 * 1024 * 1024 //最大内存占用1M
        } else if (maxMemory < 32 * 1024 * 1024) { //内存小于32M
            2 * 1024 * 1024 //最大内存占用2M
        } else {
            4 * 1024 * 1024 //最大内存占用4M
        }
        Logger.d("TTFrescoInitHelper", "maxEncodeCache = ${maxEncodeCache / 1024 / 1024}MB")
        return MemoryCacheParams(
            maxEncodeCache,
            256,
            4 * 1024 * 1024,
            4 * 1024 * 1024,
            Int.MAX_VALUE
        )
    }

}
