/*
 * Shows the sample photo and fades in the hand image, and the end of that fade triggers
 * CaptureAnimationListener. onStop tears down the animator and the queued runnables so the demo
 * halts when the screen is left.
 */
package app.submit.preview2

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.base.BaseApplication
import app.base.ui.BaseFragment
import app.common.util.setVisible
import com.ss.android.tutoring.R

/**
 * 提交流程的样例演示界面
 */
class ExamplePreviewFragment : BaseFragment() {

  var handAnimator: Animator? = null
  /**
   * Filled by CaptureAnimationListener; onStop removes each entry from the main handler.
   */
  val pendingTasks : MutableList<Runnable> = mutableListOf()

  override fun getLayoutId(): Int {
    return R.layout.submit_fragment_preview_example
  }

  override fun onStop() {
    super.onStop()
    this.view?.findViewById<ImageView>(R.id.iv_hand)?.clearAnimation()
    pendingTasks.forEach {
      BaseApplication.mainHandler.removeCallbacks(it)
    }
    // Listeners are removed first because cancel still reports an end to them, which would start
    // the capture sequence.
    handAnimator?.removeAllListeners()
    handAnimator?.cancel()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val bitmap = BitmapFactory.decodeResource(resources, R.drawable.submit_example_picture)

    // decodeResource returns null when decoding fails, so in that case the photo view keeps its
    // layout visibility and has no bitmap.
    if (bitmap != null) {
      requireView().findViewById<ImageView>(R.id.iv_photo).setVisible()
      requireView().findViewById<ImageView>(R.id.iv_photo).setImageBitmap(bitmap)
    }
    handAnimator =
        ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.iv_hand), "alpha", 1f)
            .apply {
              this.duration = 500
              // With only an end value given, the fade starts from the view's current alpha after
              // this 1000 ms delay.
              this.startDelay = 1000
              addListener(CaptureAnimationListener(this@ExamplePreviewFragment))
            }
    handAnimator?.start()
  }

  companion object {
    fun create(): ExamplePreviewFragment {
      return ExamplePreviewFragment()
    }
  }
}
