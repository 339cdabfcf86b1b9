/*
 * Plays the scripted capture step after the hand animation. The capture button bounces, and 200 ms
 * later it is restored and the loading view is shown. Then 1000 ms later the crop example replaces
 * the preview. Counting the hand animator's 1000 ms delay and 500 ms run, the swap comes about
 * 2700 ms after the animator starts.
 */
package app.submit.preview2

import android.animation.Animator
import app.common.threads.AppExecutors
import app.ui.click.resetScale
import app.ui.click.scaleBounce
import com.fenrozo.common.uistandard.imageview.PressImageView
import com.fenrozo.common.uistandard.loading.CommonLoadingView
import com.ss.android.tutoring.R

/**
 * 手势动画结束后模拟按下拍摄按钮，并切换到裁剪样例界面
 */
class CaptureAnimationListener(private val fragment: ExamplePreviewFragment) :
    Animator.AnimatorListener {

  override fun onAnimationStart(animator: Animator?) {
  }

  override fun onAnimationEnd(animator: Animator?) {
    // 按下拍摄按钮
    fragment.requireView().findViewById<PressImageView>(R.id.iv_capture).scaleBounce(0.95f)

    // 延迟显示 loading
    val runnable = Runnable {

      // 结束拍摄按钮动画
      fragment.requireView().findViewById<PressImageView>(R.id.iv_capture).resetScale()

      // 显示 loading
      fragment.requireView().findViewById<CommonLoadingView>(R.id.blur_loading).setLoading(true)

      val viewSubmitRunnable = Runnable {
        val activity = fragment.activity
        // Skips the swap if the fragment was detached or its activity began finishing during the
        // wait.
        if (activity == null || activity.isFinishing) {
          return@Runnable
        }
        // 切换到裁剪样例界面
        val submitCropExampleFragment = SubmitCropExampleFragment.create()
        fragment.parentFragmentManager.beginTransaction().run {
          this.remove(fragment)
          this.replace(
              R.id.submit_container,
              submitCropExampleFragment
          )
          this.addToBackStack(null)
          // Allowing state loss keeps the commit from throwing if the activity has already saved
          // its state.
          this.commitAllowingStateLoss()
        }
      }
      AppExecutors.postOnMainDelayed(viewSubmitRunnable, 1000)

    }
    // Recorded so the fragment's onStop can remove it from the main handler before it runs.
    fragment.pendingTasks.add(runnable)

    AppExecutors.postOnMainDelayed(runnable, 200)
  }

  override fun onAnimationCancel(animator: Animator?) {
  }

  override fun onAnimationRepeat(animator: Animator?) {
  }
}
