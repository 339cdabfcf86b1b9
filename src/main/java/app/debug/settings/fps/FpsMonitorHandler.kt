/*
 * Drives a one-second refresh loop on the given looper. Each MESSAGE_WHAT_FPS_DISPLAY restarts the
 * view's monitor and reschedules itself, and the loop stops once monitor is null or the message is
 * removed.
 */
package app.debug.settings.fps

import android.os.Handler
import android.os.Looper
import android.os.Message

class FpsMonitorHandler(val view: FpsMonitorView, looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        if (msg.what == MESSAGE_WHAT_FPS_DISPLAY) {
            view.monitor?.let {
                it.stop()
                it.start()
                sendEmptyMessageDelayed(MESSAGE_WHAT_FPS_DISPLAY, 1000L)
            }
        }
    }

    companion object {
        const val MESSAGE_WHAT_FPS_DISPLAY = 1102
    }
}
