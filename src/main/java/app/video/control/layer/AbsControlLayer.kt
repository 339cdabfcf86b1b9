/*
 * Turns three extra event codes into gesture callbacks on top of the parent layer's handling, and
 * lets subclasses send show and hide codes through the host. Views have to come from another
 * create method, because the override here throws.
 */
package app.video.control.layer

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.event.CodeEvent
import app.video.state.event.PlaybackStatus
import com.bytedance.common.utility.Logger

/**
 * 需要控制layer的整体显示、隐藏
 * */
abstract class AbsControlLayer : VideoStateLayer() ,GestureCallback{

    /**
     * Extends the parent's list, so the parent's codes are still delivered here.
     */
    override fun getHandledEventCodes(): ArrayList<Int> {
        val codes = super.getHandledEventCodes()
        codes.add(100015)
        codes.add(100016)
        codes.add(100017)
        return codes
    }

    override fun createViews(context: Context?): MutableMap<View, RelativeLayout.LayoutParams> {
        throw RuntimeException("do not call this! call another onCreateView instead!")
    }

    override fun handleEvent(event: BaseEvent?): Boolean {
        // The parent sees every event first; for the three codes below the result is true whatever
        // the parent returned.
        val handled = super.handleEvent(event)
        return when ((event as? CodeEvent)?.code) {
            100015 -> {
                Logger.i("AbsControlLayer", "EVENT_LEGEND_SHOW_CONTROL")
                // Data for 100015 must be a PlaybackStatus; the cast throws otherwise.
                onGestureEvent((event as CodeEvent).data as PlaybackStatus)
                true
            }
            100016 -> {
                Logger.i("AbsControlLayer", "EVENT_LEGEND_HIDE_CONTROL")
                onGestureEnd()
                true
            }
            100017 -> {
                ((event as CodeEvent).data as? Float)?.let {
                    Logger.i("AbsControlLayer", "EVENT_LEGEND_ALPHA_CONTROL alpha = $it ")
                    onGestureValue(it)
                }
                true
            }
            else -> handled
        }
    }

    open fun sendShowEvent() {
        host.notifyEvent(CodeEvent(100014))
    }

    open fun sendHideEvent() {
        host.notifyEvent(CodeEvent(100013))
    }

}
