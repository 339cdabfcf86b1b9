package app.submit.preview

import com.welsato.common.camera.sdk.CameraListener
import com.welsato.common.camera.sdk.PictureResult

/**
 * Holds the given callback and hands it each picture the camera takes. Instances can only be
 * constructed from within this module.
 */
class CallbackViewModel internal constructor(val onCaptured: (PictureResult) -> Unit): CameraListener() {
    override fun onPictureTaken(result: PictureResult) = onCaptured(result)
}
