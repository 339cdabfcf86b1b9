package app.dynamicfeature

import android.os.Looper
import backend.waitFor
import app.dynamic.feature.FeatureRequest
import app.startup.task.InitScheduler
import com.fenrozo.business.main.splash.AppStart
import com.fenrozo.business.main.init.InitDynamicTask
import install.graph.DEFAULT_GRAPH
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J3: the start-up task readies the install library; a feature request goes through the install queue and its end reaches the caller. */
@RunWith(RobolectricTestRunner::class)
class DynamicFeatureManagerTest {

    /** The start-up graph's InitDynamicTask, run once a process as at the app's start. */
    private fun start() {
        if (!DynamicFeatureManager.isReady()) InitDynamicTask().run()
    }

    @Test
    fun requestedFeatureRunsThroughTheQueueAndReportsItsEnd() {
        // the app's start: the consent runs the start-up graph, whose InitDynamicTask readies the install library
        AppStart.fresh()
        AppStart.toLogin()
        assertTrue(InitScheduler.isFinished("init_dynamic_task"))
        waitFor { DynamicFeatureManager.isReady() && dynamic.install.DynamicFeatureManager.ready }
        // no split is installed on this device
        assertEquals(emptyList<String>(), DynamicFeatureManager.getInstalledFeatures())
        assertFalse(DynamicFeatureManager.isFeatureInstalled("algorithm"))

        val results = mutableListOf<Pair<Boolean, Boolean>>()
        DynamicFeatureManager.requestFeature("algorithm") { ok, disallowed -> synchronized(results) { results += ok to disallowed } }
        // a name outside the allow-list is not requested at all
        DynamicFeatureManager.requestFeature("unknown") { ok, disallowed -> synchronized(results) { results += ok to disallowed } }
        waitFor { synchronized(results) { results.isNotEmpty() } }
        assertEquals(listOf(false to false), results)
    }

    @Test
    fun featuresResolveAfterTheirDependenciesAndSplitRequestsTakeOnlyMissingOnes() {
        start()
        DEFAULT_GRAPH.getNode("video").dependencies.add("player")
        DEFAULT_GRAPH.getNode("player").dependencies.add("codec")
        assertEquals(listOf("codec", "player", "video"), DEFAULT_GRAPH.getNode("video").resolve().map { it.name })

        val request = FeatureRequest().apply { featureName = "video"; mode = 0 }
        val installed = setOf("codec")
        // remote: every feature not yet installed, and the requested one
        assertFalse(request.satisfySplitCondition("codec", installed, true))
        assertTrue(request.satisfySplitCondition("player", installed, true))
        // local, mode 0: only the requested feature
        assertFalse(request.satisfySplitCondition("player", installed, false))
        assertTrue(request.satisfySplitCondition("video", installed, false))
        request.mode = 2
        assertTrue(request.satisfySplitCondition("player", installed, false))
    }
}
