/*
 * Shows a full-size tip text over the video and hides it again on a timer or on command. Tip
 * events (10002) set the text and show the layout; tips marked shown schedule hideDash after 2500
 * ms, while other tips stay up until code 102 hides the layout and drops any pending hide. Codes
 * 100015 and 100016 only make the layout transparent or opaque and leave its visibility as it is.
 * createViews must run before any event arrives, since the views are assigned there.
 */
package app.video.control.layer

import android.content.Context
import android.os.Message
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ss.android.tutoring.R

import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.event.CodeEvent
import com.ss.android.videoshop.layer.BaseLayer
import app.video.state.event.TipEvent

class SwitchingLayer: BaseLayer() {

    override fun getHandledEventCodes(): ArrayList<Int> {
        val messages = ArrayList<Int>()
        messages.add(10002)
        messages.add(100015)
        messages.add(100016)
        messages.add(102)
        return messages
    }

    override fun handleEvent(event: BaseEvent?): Boolean {
        if (event == null) {
            return false
        }
        when ((event as CodeEvent).code) {
            100015 -> {
                // Alpha 0 hides the tip from view while it keeps its place in the layout; 100016
                // sets alpha back to 1.
                switchingLayout.alpha = 0f
                // A pending delayed hide is cancelled and applied right away
                if (handler.hasMessages(0xF)) {
                    handler.removeCallbacks(hideDash)
                    switchingLayout.visibility = View.GONE
                }
            }
            100016 -> {
                switchingLayout.alpha = 1f
            }
            102 -> {
                switchingLayout.visibility = View.GONE
                handler.removeCallbacks(hideDash)
            }
            10002 -> {
                val event1 = event as TipEvent
                // Both branches show the text, but only a shown tip gets the timed hide. Clearing
                // hideDash first lets each new tip restart the timer: a tip posted at time t
                // disappears at t + 2.5 s unless a newer tip arrives before then.
                if (event1.shown) {
                    val tip = event1.tip
                    switchingText.text = tip
                    switchingLayout.visibility = View.VISIBLE
                    handler.removeCallbacks(hideDash)
                    // Hide the tip again after a delay
                    val msg = Message.obtain(handler, hideDash)
                    // The what value 0xF lets the 100015 branch detect this pending hide through
                    // hasMessages.
                    msg.what = 0xF
                    handler.sendMessageDelayed(msg, 2500)

                } else {
                    val tip = event1.tip
                    switchingText.text = tip
                    switchingLayout.visibility = View.VISIBLE
                    handler.removeCallbacks(hideDash)
                }
            }
            else -> {
                return false
            }
        }
        return true
    }

    override fun getLayerId(): Int {
        return 1004
    }

    /**
     * This is run through the handler and touches switchingLayout, so createViews must have
     * assigned that view first.
     */
    val hideDash: Runnable = Runnable { switchingLayout.visibility = View.GONE }

    lateinit var switchingLayout: FrameLayout
    lateinit var switchingText: TextView
    lateinit var root: FrameLayout

    override fun createViews(context: Context?, inflater: LayoutInflater?): List<Pair<View, RelativeLayout.LayoutParams>> {
        if (context == null) {
            return ArrayList()
        }
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (!(::root.isInitialized)) {
            root = LayoutInflater.from(context).inflate(R.layout.video_switching_layer, null) as FrameLayout
            switchingLayout = root.findViewById(R.id.fl_switching)
            switchingText = root.findViewById(R.id.tv_switching)
        }
        return mutableListOf(Pair(root as View, params))
    }
}
