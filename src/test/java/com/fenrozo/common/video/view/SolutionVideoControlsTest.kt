package com.fenrozo.common.video.view

import android.app.Dialog
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.detail.model.SolutionDetailParams
import app.service.locator.ServiceLocator
import app.util.time.TimeFormatter
import backend.AppPageTest
import backend.waitFor
import com.fenrozo.business.solution.view.SolutionDetailActivity
import com.fenrozo.commonbusiness.service.solution.ISolutionService
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ss.android.tutoring.R
import com.ss.ttvideoengine.Resolution
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import solution.detail.ai.SolutionVideoDetailFragment
import java.time.Duration

/** F5: a solution's video plays on its detail page, with the player's controls: the panel, seeking, speed and quality. */
@RunWith(RobolectricTestRunner::class)
class SolutionVideoControlsTest : AppPageTest() {

    private fun stream(definition: String, width: Int, height: Int) = JSONObject()
        .put("definition", definition).put("main_url", "http://127.0.0.1/v601-$definition.mp4")
        .put("vwidth", width).put("vheight", height).put("size", 3L * 1024 * 1024)

    /** Stores an item with a 60 s video in two qualities, opens it as the app does, and gives its playing video view. */
    private fun openPlayingVideo(): LegendVideoView {
        val model = JSONObject().put("video_id", "v601").put("video_duration", 60)
            .put("video_list", JSONArray().put(stream("480p", 854, 480)).put(stream("720p", 1280, 720)))
        backend.store.add("items", JsonObject().apply {
            addProperty("itemId", 601L)
            add("videoInfos", JsonArray().apply { add(model.toString()) })
            add("bundler", JsonObject().apply { addProperty("content", "Solve x + 1 = 3") })
        })
        ServiceLocator.getService(ISolutionService::class.java)
            .enterSolutionDetailActivity(app, SolutionDetailParams(entity = null, itemId = 601L))
        val page = started(SolutionDetailActivity::class.java)
        var video: LegendVideoView? = null
        waitFor {
            idle(50)
            video = page.supportFragmentManager.fragments.filterIsInstance<SolutionVideoDetailFragment>()
                .firstOrNull()?.view?.findViewById(R.id.video_layout)
            video?.isPlaying == true
        }
        return video!!
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun touch(target: View, action: Int, x: Float, y: Float, downAt: Long) {
        val event = MotionEvent.obtain(downAt, SystemClock.uptimeMillis(), action, x, y, 0)
        target.dispatchTouchEvent(event)
        event.recycle()
    }

    /** A tap in the middle of the picture, then the wait after which it counts as a single tap. */
    private fun tapPicture(video: LegendVideoView) {
        val downAt = SystemClock.uptimeMillis()
        touch(video, MotionEvent.ACTION_DOWN, video.width / 2f, video.height / 2f, downAt)
        touch(video, MotionEvent.ACTION_UP, video.width / 2f, video.height / 2f, downAt)
        idle(400)
        idle(500)
    }

    private fun topBar(video: LegendVideoView) = video.findViewById<View>(R.id.iv_setting).parent as View

    private fun bottomBar(video: LegendVideoView) = video.findViewById<View>(R.id.fl_bottom_root)

    @Test
    fun solutionVideoPlaysAndATapShowsThePanelUntilItHidesItself() {
        val video = openPlayingVideo()
        assertEquals("v601", video.playEntity?.vid)
        assertTrue(video.width > 0 && video.height > 0)
        // playing, the panel stays out of the way
        idle(3000)
        assertEquals(View.GONE, bottomBar(video).visibility)

        tapPicture(video)
        assertEquals(View.VISIBLE, topBar(video).visibility)
        assertEquals(View.VISIBLE, bottomBar(video).visibility)

        // while the video plays on, the panel hides again and the thin progress line shows
        idle(3000)
        assertEquals(View.GONE, topBar(video).visibility)
        assertEquals(View.GONE, bottomBar(video).visibility)
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.sb_mini).visibility)
        assertTrue(video.isPlaying)
    }

    @Test
    fun theBottomBarsPlayButtonPausesAndItsSeekBarSeeks() {
        val video = openPlayingVideo()
        tapPicture(video)
        video.findViewById<View>(R.id.iv_play).performClick()
        idle(100)
        assertTrue(video.videoStateInquirer.isPaused)

        // a drag along the seek bar to its middle moves the video to the middle of its 60 s
        val bar = video.findViewById<android.widget.SeekBar>(R.id.seek_bar)
        assertTrue(bar.width > 0)
        val y = bar.height / 2f
        val downAt = SystemClock.uptimeMillis()
        touch(bar, MotionEvent.ACTION_DOWN, bar.paddingLeft.toFloat(), y, downAt)
        touch(bar, MotionEvent.ACTION_MOVE, bar.width / 4f, y, downAt)
        touch(bar, MotionEvent.ACTION_MOVE, bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) / 2f, y, downAt)
        touch(bar, MotionEvent.ACTION_UP, bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) / 2f, y, downAt)
        idle(100)
        val progress = bar.progress
        assertTrue("progress $progress", progress in 40..65)
        // the video moves to that share of its 60 s (and plays on from there), and the bar's time shows it
        val position = video.videoStateInquirer.currentPosition
        assertTrue("position $position", position in progress * 600 - 600..progress * 600 + 1500)
        val shown = video.findViewById<TextView>(R.id.tv_left_time).text.toString()
        assertTrue(shown, shown in setOf(TimeFormatter.formatDuration(progress * 600L), TimeFormatter.formatDuration(position.toLong())))
    }

    /** The rows of the settings dialog shown last, by their titles. */
    private fun rows(): Map<String, View> {
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        val root = dialog.findViewById<ViewGroup>(R.id.ll_root)
        return (0 until root.childCount).map { root.getChildAt(it) }
            .filter { it.findViewById<TextView>(R.id.tv_title) != null && it.id != R.id.fl_title }
            .associateBy { it.findViewById<TextView>(R.id.tv_title).text.toString() }
    }

    @Test
    fun theSettingsMenuChangesSpeedAndQuality() {
        val video = openPlayingVideo()
        tapPicture(video)
        video.findViewById<View>(R.id.iv_setting).performClick()
        idle(100)
        val menu = rows()
        assertEquals(setOf("Speed", "Quality"), menu.keys)

        menu.getValue("Speed").performClick()
        idle(100)
        val speeds = rows()
        assertTrue(speeds.keys.toString(), "1.5 (faster)" in speeds.keys)
        speeds.getValue("1.5 (faster)").performClick()
        idle(100)
        assertEquals(1.5f, video.videoEngine!!.speed)
        assertEquals("1.5x", video.findViewById<TextView>(R.id.tv_speed).text.toString())

        // a second tap on the settings button counts once the first one's half second has passed
        idle(600)
        video.findViewById<View>(R.id.iv_setting).performClick()
        idle(100)
        rows().getValue("Quality").performClick()
        idle(100)
        val qualities = rows()
        assertTrue(qualities.keys.toString(), qualities.keys.containsAll(listOf("480p", "720p")))
        qualities.getValue("720p").performClick()
        idle(500)
        assertEquals(Resolution.SuperHigh, video.videoEngine!!.currentResolution)
        assertEquals(Resolution.SuperHigh, video.playEntity?.resolution)
        assertTrue(video.isPlaying)
    }
}
