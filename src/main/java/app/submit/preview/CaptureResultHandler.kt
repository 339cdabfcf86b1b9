/*
 * Handles the bitmap that comes back from taking a photo. A null bitmap counts as a failed
 * capture: loading is hidden, the capture button is enabled again, a toast appears in the current
 * device direction, and code -1003 is reported. A non-null bitmap replaces the camera view with
 * the still photo, records its size, source and stage on the logger, and starts an asynchronous
 * blur check whose verdict goes to BlurCheckConsumer.
 */
package app.submit.preview

import android.graphics.Bitmap
import android.widget.ImageView
import app.common.util.CommonUtils
import app.search.model.PicSource
import app.submit.ui.UploadMode
import app.itemsearch.request.BlurDetector
import com.fenrozo.business.submit.view.CustomCameraView
import com.fenrozo.common.uistandard.imageview.PressImageView
import com.ss.android.tutoring.R

/**
 * [SubmitPreviewFragment] take photo callback
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class CaptureResultHandler(
    val presenter: SubmitPreviewFragment
) : (Bitmap?) -> Unit {

    override fun invoke(bitmap: Bitmap?) {
        // 拍照失败
        if (bitmap == null) {
            presenter.showLoading(false)
            presenter.view?.findViewById<PressImageView>(R.id.iv_capture)?.isEnabled = true
            presenter.toastManager.showToast(
                CommonUtils.getStringResource(R.string.submit_capture_not_available),
                presenter.orientationManager.currentDirection
            )

            presenter.logger.apply {
                errorCode = -1003
                errorInfo = "take photo failed"
                reportSubmitFail(UploadMode.Default, null)
            }
        } else {
            //隐藏相机，展示照片
            val cameraView = presenter.requireView().findViewById<CustomCameraView>(R.id.camera_view)
            CommonUtils.setViewGone(cameraView)
            val ivPhoto = presenter.requireView().findViewById<ImageView>(R.id.iv_photo)
            CommonUtils.setViewVisible(ivPhoto)

            presenter.requireView().findViewById<ImageView>(R.id.iv_photo).setImageBitmap(bitmap)
            presenter.logger.setImageSize(bitmap.width, bitmap.height)
            presenter.logger.setPicSource(PicSource.CAMERA)
            presenter.logger.setStage(UploadMode.EmSdk)
            // An error from the detector is treated as a sharp image by calling accept(false), so
            // the flow still returns to the camera and preview instead of staying stuck with
            // loading shown.
            val d = CommonUtils.asyncObserveMain(BlurDetector().detectBlur(bitmap))
                .subscribe(BlurCheckConsumer(this, bitmap), { BlurCheckConsumer(this, bitmap).accept(false) })
            presenter.addDisposable("blur", d)
        }

        // Runs for both branches and reports 1 for a failed capture and 0 for a successful one.
        presenter.logger.reportTakePhoto(if (bitmap == null) 1 else 0)
    }

}
