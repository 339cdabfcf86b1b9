/*
 * Touch listener that halves the opacity of a view and its optional background while pressed.
 */
package app.submit.ui

import android.view.MotionEvent
import android.view.View

class PressFeedbackListener(val pressedView: View, val backgroundView: View?) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pressedView.alpha = 0.5f
                // Drawable alpha runs from 0 to 255; 255f * 0.5f gives 127.5, which truncates to
                // 127.
                backgroundView?.background?.alpha = (255f * 0.5f).toInt()
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                pressedView.alpha = 1f
                backgroundView?.background?.alpha = 255
            }
        }
        // Returns false, so the touch is not consumed and normal click handling still runs.
        return false
    }
}
