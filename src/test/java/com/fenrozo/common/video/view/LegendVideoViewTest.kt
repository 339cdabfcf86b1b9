/*
 * Robolectric tests of LegendVideoView. A view set in an activity and given a VideoConfig, a log
 * listener and a play listener is played, paused, resumed and run past its end. A second view,
 * with no config bound, is asked to play. Every listener call appends a label to heard, so each
 * test checks both the view's flags and the order of callbacks. JUnit makes a new instance for
 * each test, so heard starts empty each time.
 */
package com.fenrozo.common.video.view

import android.app.Activity
import android.os.Looper
import app.video.widgets.PlaybackCallback
import app.video.widgets.PlayerSourceCallback
import app.video.widgets.VideoConfig
import com.ss.android.videoshop.api.VideoStateInquirer
import com.ss.android.videoshop.mediaview.SimpleMediaView
import com.ss.ttvideoengine.Resolution
import legend.video.model.LegendVideoModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** F5: a video bound the way the solution and tutor screens bind it plays, pauses and completes, and its listeners hear it. */
@RunWith(RobolectricTestRunner::class)
class LegendVideoViewTest {

    /**
     * Shared by both listener objects; its order is the order in which the view called them.
     */
    private val heard = mutableListOf<String>()

    /**
     * Each method appends a fixed label, with its argument where it has one; the expected lists in
     * the tests match these exact strings.
     */
    private val play = object : PlaybackCallback {
        override fun onPrepared() { heard += "prepared" }
        override fun onError(error: String?) { heard += "load:$error" }
        override fun onPlayerEvent(mediaView: SimpleMediaView, event: VideoStateInquirer) { heard += "completed" }
        override fun onProgress(percent: Int) { heard += "status-error:$percent" }
        override fun onBuffer(percent: Int) { heard += "network-error:$percent" }
        override fun onPlayerState(mediaView: SimpleMediaView, event: VideoStateInquirer) { heard += "paused" }
    }

    /**
     * playSourceAtPosition records the vid and the quality's name, so binding Resolution.High
     * gives "start:v42:High".
     */
    private val log = object : PlayerSourceCallback {
        override fun playSource(vid: String, startTime: Int, endTime: Int, index: Int, resolution: Resolution) { heard += "stall" }
        override fun playSourceWithResolution(vid: String, startTime: Int, endTime: Int, quality: Resolution, index: Int, flag: Int) { heard += "end:$vid" }
        override fun playSourceAtPosition(vid: String, startTime: Long, url: String, quality: Resolution, flag: Int) { heard += "start:$vid:$quality" }
    }

    private fun boundView(loop: Boolean): LegendVideoView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = LegendVideoView(activity)
        activity.setContentView(view)
        // A duration of 60_000 ms means 60 s of playback, which the first test passes by advancing
        // the looper 61 s.
        val config = VideoConfig(videoModel = LegendVideoModel(vid = "v42", duration = 60_000L), resolution = Resolution.High, loopPlayback = loop)
        view.setTextureLayout(2)
        view.bindConfig(config)
        view.setVideoLogListener(log)
        view.setVideoPlayListener(play)
        view.setAttachListener(null)
        return view
    }

    @Test
    fun boundVideoPlaysPausesAndCompletes() {
        val view = boundView(loop = false)
        assertFalse(view.isPrepared)
        // The expected list records onError with the vid, then onPrepared, then
        // playSourceAtPosition, in that order.
        view.play2()
        assertTrue(view.isPrepared && view.isRenderStarted && view.isPlaying)
        assertEquals(listOf("load:v42", "prepared", "start:v42:High"), heard)

        view.pausePlayback()
        assertFalse(view.isPlaying)
        assertEquals("paused", heard.last())

        view.resume()
        // Runs every main-looper task due within 61 s, one second past the 60 s duration, so the
        // completion callbacks fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(view.isCompleted)
        // takeLast(2) checks only the newest entries, so the earlier labels do not matter here.
        assertEquals(listOf("completed", "end:v42"), heard.takeLast(2))
    }

    @Test
    fun viewWithoutVideoDoesNotPlay() {
        // No bindConfig here; the empty heard means no listener method was called at all.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = LegendVideoView(activity)
        view.setVideoPlayListener(play)
        view.play2()
        assertFalse(view.isPlaying)
        assertTrue(heard.isEmpty())
    }
}
