package com.fenrozo.business.solution.view

import android.os.Looper
import backend.waitFor
import app.base.BaseApplication
import app.detail.model.SolutionDetailParams
import app.platform.rpc.RpcConfig
import app.platform.rpc.ServiceLoader
import backend.BackendServer
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import solution.detail.ai.SolutionTextDetailFragment
import solution.detail.route.SolutionDetailRouter

/** E1: a solution opened by its id, routed as the solution service routes it, loads from the back end into a text-solution tab. */
@RunWith(RobolectricTestRunner::class)
class SolutionDetailActivityTest {

    @Test
    fun solutionByIdLoadsIntoATextTab() {
        val backend = BackendServer.start()
        backend.store.clear()
        val app = BaseApplication.instance
        ServiceLoader.init(app, RpcConfig.Builder().apply { baseUrl = "https://api.appservice.example/" }.build())
        app.applicationInfo.nativeLibraryDir = app.cacheDir.absolutePath
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app)
        backend.store.add("items", JsonObject().apply {
            addProperty("itemId", 501L)
            addProperty("chapterName", "Quadratics")
            add("bundler", JsonObject().apply {
                addProperty("content", "Solve x^2 = 4")
                addProperty("answer", "x = 2 or x = -2")
            })
        })

        SolutionDetailRouter.buildRoute(app, SolutionDetailParams(entity = null, itemId = 501L)).open()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(SolutionDetailActivity::class.java.name, started.component?.className)
        val page = Robolectric.buildActivity(SolutionDetailActivity::class.java, started).setup().get()

        waitFor { page.viewModel.tabItems.size == 1 && page.supportFragmentManager.fragments.isNotEmpty() }
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<SolutionTextDetailFragment>().single()
        waitFor { fragment.presenter?.getItemEntity() != null }
        val item = fragment.presenter!!.getItemEntity()!!
        assertEquals(501L, item.itemId)
        assertEquals("Solve x^2 = 4", item.contentText?.content)
        // the page lists the solution's content and its vote row
        waitFor { fragment.mAdapter.itemCount >= 2 }
    }
}
