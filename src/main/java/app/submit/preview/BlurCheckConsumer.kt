/*
 * Receives the blur verdict for a captured bitmap and settles the screen. Either way, loading is
 * hidden and the capture button is enabled again. A blurry result shows a hint dialog and reports
 * a submit failure. A sharp result hides the still photo, brings the camera view back and passes
 * the bitmap to showPreview.
 */
package app.submit.preview

import android.graphics.Bitmap
import android.widget.ImageView
import app.common.util.CommonUtils
import app.submit.ui.UploadMode
import com.fenrozo.business.submit.view.CustomCameraView
import com.fenrozo.common.uistandard.imageview.PressImageView
import com.ss.android.tutoring.R
import io.reactivex.functions.Consumer

class BlurCheckConsumer(
    val owner: CaptureResultHandler,
    val bitmap: Bitmap
) : Consumer<Boolean> {
    override fun accept(blur: Boolean) {
        owner.presenter.showLoading(false)
        owner.presenter.view?.findViewById<PressImageView>(R.id.iv_capture)?.isEnabled = true
        if (blur) {
            //图片模糊，弹提示框
            owner.presenter.showSubmitHintDialog()
            owner.presenter.logger.markCompressStart()
            owner.presenter.logger.apply {
                // Code -1000 marks a photo rejected as unclear; CaptureResultHandler reports -1003
                // when no photo was taken at all.
                errorCode = -1000
                errorInfo = "photo not clear"
                reportSubmitFail(UploadMode.EmSdk, null)
            }
        } else {
            //隐藏图片，恢复相机
            val ivPhoto = owner.presenter.requireView().findViewById<ImageView>(R.id.iv_photo)
            CommonUtils.setViewGone(ivPhoto)
            val cameraView = owner.presenter.requireView()
                .findViewById<CustomCameraView>(R.id.camera_view)
            CommonUtils.setViewVisible(cameraView)
            owner.presenter.showPreview(bitmap)
        }
    }
}
