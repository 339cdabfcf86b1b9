/*
 * Initializes Fresco's image pipeline and connects its caches and monitoring to the app. Memory
 * cache sizes come from the bitmap and encoded cache suppliers. Memory pressure reaches Fresco two
 * ways: through component callbacks on the application, and through MemoryTrimDispatcher, which is
 * also registered as the pipeline's trimmable registry. Every request passes the
 * ImageMonitorRequestListener. The ImageMonitor hook and tag provider are set only after
 * Fresco.initialize.
 */
package com.fenrozo.business.main.init

import app.base.BaseApplication
import app.memory.MemoryTrimDispatcher
import app.crash.EmptyMonitorHook
import app.crash.FrescoBitmapCacheSupplier
import app.crash.FrescoEncodedCacheSupplier
import app.crash.FrescoMemoryCallbacks
import app.crash.FrescoMonitorTagProvider
import app.crash.FrescoTrimListener
import app.image.monitor.ImageMonitor
import app.image.monitor.ImageMonitorRequestListener
import app.lib.startup.task.base.BaseTask
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.listener.RequestListener
import com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher
import java.util.HashSet

class InitFrescoTask : BaseTask() {
    override fun run() {
        val context = BaseApplication.instance

        val requestListeners = HashSet<RequestListener>()
        requestListeners.add(ImageMonitorRequestListener())
        val bitmapCacheSupplier = FrescoBitmapCacheSupplier(context)
        val encodedCacheSupplier = FrescoEncodedCacheSupplier()
        context.registerComponentCallbacks(FrescoMemoryCallbacks())
        // FrescoTrimListener registers with the same MemoryTrimDispatcher that is handed to the
        // builder below, so the listener and the pipeline share one trim source.
        MemoryTrimDispatcher.register(FrescoTrimListener())
        // Two settings of the maker's Fresco fork (a static pipeline switch and one experiment) are
        // not in the served Fresco; its defaults stand.
        val builder = ImagePipelineConfig.newBuilder(context)
        builder.setNetworkFetcher(HttpUrlConnectionNetworkFetcher())
        builder.setBitmapMemoryCacheParamsSupplier(bitmapCacheSupplier)
        builder.setEncodedMemoryCacheParamsSupplier(encodedCacheSupplier)
        // The main disk cache uses DiskCacheConfig's default settings for this context.
        builder.setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context).build())
        builder.setMemoryTrimmableRegistry(MemoryTrimDispatcher)
        // With downsampling on, the decoder can shrink large images toward the requested size
        // while decoding, which uses less memory than full-size decodes.
        builder.setDownsampleEnabled(true)
        builder.setRequestListeners(requestListeners)
        Fresco.initialize(context, builder.build())

        ImageMonitor.listeners.add(EmptyMonitorHook())
        ImageMonitor.tagProvider = FrescoMonitorTagProvider()
    }
}
