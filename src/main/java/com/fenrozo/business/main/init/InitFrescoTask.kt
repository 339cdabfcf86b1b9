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
import a.m.i.l.c
import java.util.HashSet

class InitFrescoTask : BaseTask() {
    override fun run() {
        val context = BaseApplication.instance

        val requestListeners = HashSet<c>()
        // ImageMonitorRequestListener is the only request listener in the set.
        requestListeners.add(ImageMonitorRequestListener())
        val bitmapCacheSupplier = FrescoBitmapCacheSupplier(context)
        val encodedCacheSupplier = FrescoEncodedCacheSupplier()
        // Memory pressure reaches the image caches through both component callbacks and
        // MemoryTrimDispatcher, which is also passed to the builder below.
        context.registerComponentCallbacks(FrescoMemoryCallbacks())
        MemoryTrimDispatcher.register(FrescoTrimListener())
        a.m.i.f.b.c = a.m.i.f.b.b
        val builder = a.m.i.g.i.a(context)
        builder.q = a.m.k.b()
        builder.b = bitmapCacheSupplier
        builder.g = encodedCacheSupplier
        builder.n = a.m.b.b.c.a(context).a()
        builder.o = MemoryTrimDispatcher
        builder.f = true
        builder.u = requestListeners
        val experiments = builder.A
        experiments.q = true
        a.m.f.b.a.b.a(context, experiments.a.a())

        // Monitor hooks are attached after the image pipeline init call above.
        ImageMonitor.listeners.add(EmptyMonitorHook())
        ImageMonitor.tagProvider = FrescoMonitorTagProvider()
    }
}
