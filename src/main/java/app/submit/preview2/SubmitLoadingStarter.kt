/*
 * Runs when the demo submit is pressed. The button is reset and shown as loading, and the crop
 * image is fitted once it has a layout. The fragment's start time is then stamped and the item
 * detail request goes out.
 */
package app.submit.preview2

import android.view.View
import androidx.core.view.ViewCompat
import app.ui.click.resetScale
import com.fenrozo.common.cropper.GestureCropImageView
import com.fenrozo.common.uistandard.imageview.PressImageView
import com.fenrozo.common.uistandard.loading.CommonLoadingView
import com.ss.android.tutoring.R

/**
 * 提交按钮进入 loading 状态，裁剪图完成布局后开始处理并记录开始时间
 */
class SubmitLoadingStarter(private val fragment: SubmitCropExampleFragment) : Runnable {

  override fun run() {
    val submitBtn = fragment.requireView().findViewById<PressImageView>(R.id.btn_submit)
    submitBtn.resetScale()
    fragment.requireView().findViewById<CommonLoadingView>(R.id.submit_loading).setLoading(true)
    fragment.requireView().findViewById<PressImageView>(R.id.btn_submit)
        .setImageResource(R.drawable.submit_loading_bg)
    val cropImageView = fragment.requireView().findViewById<GestureCropImageView>(R.id.crop_image)
    // A view not yet laid out, or with a layout pending, has no final size, so fitting waits for
    // the next layout pass.
    if (!ViewCompat.isLaidOut(cropImageView) || cropImageView.isLayoutRequested) {
      // 尚未完成布局，等下一次布局后再处理
      cropImageView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
          // Removed first so later layout changes do not refit the image or reset the start time.
          v.removeOnLayoutChangeListener(this)
          fragment.requireView()
              .findViewById<GestureCropImageView>(R.id.crop_image)
              .fitToBounds(0)
          fragment.startTimeMillis = System.currentTimeMillis()
        }
      })
    } else {
      fragment.requireView().findViewById<GestureCropImageView>(R.id.crop_image).fitToBounds(0)
      fragment.startTimeMillis = System.currentTimeMillis()
    }
    // Called straight away in both branches, so when fitting is deferred, startTimeMillis may
    // still hold its earlier value here.
    fragment.requestItemDetail()
  }
}
