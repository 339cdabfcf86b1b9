/*
 * Adds a full-size debug view to the player's layers and drives a DebugTools instance from two
 * event codes. Code 104 hands it the engine reached through the video context and starts it, and
 * code 115 stops it. createViews must run before any handled event arrives, because debugTools and
 * root are first assigned there; later calls reuse the same view and tools.
 */
package app.video.control.layer

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.ss.android.tutoring.R
import com.ss.android.videoshop.context.VideoContext
import com.ss.ttvideoengine.debug.DebugTools

import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.event.CodeEvent
import com.ss.android.videoshop.layer.BaseLayer

class DebugLayer: BaseLayer() {

    /**
     * Lists the codes handleEvent acts on; any other code falls to its else branch and returns
     * false.
     */
    override fun getHandledEventCodes(): ArrayList<Int> {
        val messages = ArrayList<Int>()
        messages.add(104)
        messages.add(115)
        return messages
    }

    override fun handleEvent(event: BaseEvent?): Boolean {
        var consumed = true
        // A null event gives a null code, which lands in the else branch and returns false.
        val code = (event as CodeEvent?)?.code
        when (code) {
            104 -> {
                val videoContext = VideoContext.a(context)
                // Start is skipped when either lookup returns null, and the event still counts as
                // consumed.
                if (videoContext != null) {
                    val videoEngine = videoContext.m()
                    if (videoEngine != null) {
                        debugTools.setVideoEngine(videoEngine)
                        debugTools.start()
                    }
                }
            }
            115 -> {
                debugTools.stop()
            }
            else -> {
                consumed = false
            }
        }
        return consumed
    }

    override fun getLayerId(): Int {
        return Int.MAX_VALUE
    }

    lateinit var debugTools: DebugTools

    lateinit var root: LinearLayout

    override fun createViews(context: Context?, inflater: LayoutInflater?): List<Pair<View, RelativeLayout.LayoutParams>> {
        if (context == null) {
            return ArrayList()
        }
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The view and tools are built only once, and the static DEBUG flag on DebugTools is
        // switched on at the same time.
        if (!(::root.isInitialized)) {
            root = LayoutInflater.from(context).inflate(R.layout.video_debug_layer, null) as LinearLayout
            debugTools = DebugTools()
            DebugTools.DEBUG = true
            debugTools.setInfoHudView(root)
        }
        return mutableListOf(Pair(root as View, params))
    }
}
