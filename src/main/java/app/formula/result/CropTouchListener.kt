/*
 * Lets a touch that lands slightly outside the crop frame still drag it, by forwarding the gesture
 * to the crop overlay with adjusted coordinates. On each down event it works out the enlarged
 * touch area and the hit rects of the rotate, retake and submit buttons. It then decides whether
 * to take over the gesture. The mutable Ref holders carry the decision and the coordinate offset
 * from that down event to every later move, up or cancel event. The host fragment's view must
 * exist whenever a touch arrives.
 */
package app.formula.result

import android.annotation.SuppressLint
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import com.fenrozo.common.cropper.GestureCropImageView
import com.fenrozo.common.uistandard.imageview.PressImageView
import com.ss.android.tutoring.R
import kotlin.jvm.internal.Ref

/**
 * 增大框选区域
 */
class CropTouchListener(
    private val host: SubmitCropFragment,
    private val cropBounds: RectF,
    private val rotateRect: Rect,
    private val retakeRect: Rect,
    private val submitRect: Rect,
    private val cropHitRect: Rect,
    private val offsetX: Ref.FloatRef,
    private val offsetY: Ref.FloatRef,
    private val touchConsumed: Ref.BooleanRef,
) : View.OnTouchListener {

    /**
     * Returns the shared consumed flag, so the rest of a gesture is claimed only if its down event
     * was forwarded.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The hit rect is the crop view's frame in its parent's coordinates, and it is
                // also used later for clamping.
                host.requireView().findViewById<GestureCropImageView>(R.id.crop_image)
                    .getHitRect(cropHitRect)
                // Each edge of the hit rect is shifted by the matching edge of cropTouchRect,
                // which gives the area where a press counts as a crop touch.
                cropBounds.set(
                    cropHitRect.left + host.requireView()
                        .findViewById<GestureCropImageView>(R.id.crop_image).cropTouchRect.left,
                    cropHitRect.top + host.requireView()
                        .findViewById<GestureCropImageView>(R.id.crop_image).cropTouchRect.top,
                    cropHitRect.right + host.requireView()
                        .findViewById<GestureCropImageView>(R.id.crop_image).cropTouchRect.right,
                    cropHitRect.bottom + host.requireView()
                        .findViewById<GestureCropImageView>(R.id.crop_image).cropTouchRect.bottom
                )

                // Button rects are refreshed on every down event so that a changed layout is
                // picked up.
                host.requireView().findViewById<PressImageView>(R.id.iv_retake)
                    .getHitRect(retakeRect)
                host.requireView().findViewById<PressImageView>(R.id.iv_rotate)
                    .getHitRect(rotateRect)
                host.requireView().findViewById<PressImageView>(R.id.btn_submit)
                    .getHitRect(submitRect)

                // Resets the shared state so nothing from the previous gesture leaks into this
                // one.
                touchConsumed.element = false
                offsetX.element = 0f
                offsetY.element = 0f

                // A press on a button is left to the button, even when it falls inside the
                // enlarged crop area.
                val fakeEvent = if (cropBounds.contains(event.x, event.y) &&
                    !rotateRect.contains(event.x.toInt(), event.y.toInt()) &&
                    !retakeRect.contains(event.x.toInt(), event.y.toInt()) &&
                    !submitRect.contains(event.x.toInt(), event.y.toInt())
                ) {
                    // clamp the touch into the crop view and convert it to its local coordinates
                    val fx = event.x.coerceAtLeast(cropHitRect.left.toFloat()).coerceAtMost(cropHitRect.right.toFloat()) - cropHitRect.left
                    val fy = event.y.coerceAtLeast(cropHitRect.top.toFloat())
                        .coerceAtMost(cropHitRect.bottom.toFloat()) - cropHitRect.top

                    // The offset is fixed at the down event and reused unclamped. With a hit rect
                    // left of 40 and a press at x=30, fx=0 and the offset is -30, so a later move
                    // to x=50 reaches the overlay as x=20.
                    offsetX.element = fx - event.x
                    offsetY.element = fy - event.y

                    MotionEvent.obtain(event.downTime, event.eventTime, event.action, fx, fy, event.metaState)
                } else null

                fakeEvent?.let {
                    touchConsumed.element = true
                    // This stops the parent from intercepting the gesture, for example to scroll,
                    // while the overlay drags.
                    host.requireView().findViewById<GestureCropImageView>(R.id.crop_image).cropOverlayView.parent.requestDisallowInterceptTouchEvent(true)
                    host.requireView().findViewById<GestureCropImageView>(R.id.crop_image).cropOverlayView.onTouchEvent(it)
                }


                return touchConsumed.element
            }
            // Forwarding happens only for gestures claimed on their down event.
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (touchConsumed.element) {
                    val fakeEvent = MotionEvent.obtain(
                        event.downTime, event.eventTime, event.action,
                        event.x + offsetX.element,
                        event.y + offsetY.element,
                        event.metaState
                    )
                    host.requireView().findViewById<GestureCropImageView>(R.id.crop_image).cropOverlayView.onTouchEvent(fakeEvent)
                }
                return touchConsumed.element
            }
        }

        // Other actions, such as secondary pointer events, fall through and only report the
        // current flag.
        return touchConsumed.element
    }
}
