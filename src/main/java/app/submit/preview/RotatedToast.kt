/*
 * Shows a short message through the standard toast, or through a custom view rotated to match the
 * device when it is held sideways. For a sideways direction, it stops the previous toast's
 * animators and pending hide task, then fills in the text and hides the icon. It then measures the
 * view, slides it in along translationX over 200 ms, and posts a ToastSlideTask that slides it
 * back out after 1200 ms.
 */
package app.submit.preview

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseApplication
import app.common.util.CommonUtils
import app.ui.toast.ToastUtils
import com.ss.android.tutoring.R
import app.util.DensityUtils

/**
 * 横屏时，旋转90度提示弹窗
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class RotatedToast(val context: Context, val horizontalToast: View) {

    val screenWidth: Int by lazy { DensityUtils.getScreenWidth(BaseApplication.appContext) }

    var hideRunnable: Runnable? = null

    var showAnimator: ObjectAnimator? = null

    var hideAnimator: ObjectAnimator? = null

    /**设置提示自动消失，*/
    fun showToast(content: String, direction: TabDirection) {
        if (direction == TabDirection.LEFT_HORIZONTAL || direction == TabDirection.RIGHT_HORIZONTAL) {
            // Cancelling both animators and removing the pending hide task first keeps an earlier
            // toast from sliding out or hiding the view while the new message shows.
            showAnimator?.cancel()
            hideAnimator?.cancel()

            BaseApplication.mainHandler.also {
                hideRunnable?.also(it::removeCallbacks)
            }

            horizontalToast.rotation = direction.degrees.toFloat()

            horizontalToast.findViewById<TextView>(R.id.text)?.also {
                it.text = content
            }

            horizontalToast.findViewById<ImageView>(R.id.icon)?.also {
                CommonUtils.setViewGone(it)
            }
            CommonUtils.setViewVisible(horizontalToast)
            val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                screenWidth,
                View.MeasureSpec.AT_MOST
            )
            val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
            // Measured with the screen width as the upper bound and no height limit, so that
            // measuredWidth and measuredHeight are available for the offset math before layout.
            horizontalToast.measure(widthMeasureSpec, heightMeasureSpec)
            val translationX1: Float
            val translationX2: Float
            if (direction == TabDirection.RIGHT_HORIZONTAL) {
                // Example with measuredWidth 400, measuredHeight 100 and density 2: the start is
                // -200 and the end is 48.5 - 200 + 50 = -101.5. measuredHeight / 2 is integer
                // division, so an odd height loses its half pixel.
                translationX1 = -(horizontalToast.measuredWidth / 2.0f)
                translationX2 = BaseApplication.instance.resources.displayMetrics.density * 24 + 0.5f +
                        translationX1 + horizontalToast.measuredHeight / 2
            } else {
                translationX1 = screenWidth - horizontalToast.measuredWidth / 2.0f
                translationX2 = translationX1 -
                        (BaseApplication.instance.resources.displayMetrics.density * 24 + 0.5f) -
                        horizontalToast.measuredHeight / 2
            }
            val enterAnimation = ObjectAnimator.ofFloat(
                horizontalToast,
                "translationX",
                translationX1,
                translationX2
            )
            enterAnimation.duration = 200

            showAnimator = enterAnimation.also {
                it.start()
            }

            val hideToastRunnable = ToastSlideTask(this, translationX2, translationX1).also {
                BaseApplication.mainHandler.postDelayed(it, 1200)
            }
            hideRunnable = hideToastRunnable
            return
        }
        ToastUtils.show(context, content, 0)
    }
}
