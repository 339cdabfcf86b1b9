package app.submit.preview

import android.graphics.Bitmap
import com.welsato.common.camera.sdk.BitmapCallback

/**
 * Bundles the owning fragment, the callback that takes the decoded picture, and the preview's
 * aspect ratio.
 */
class ViewTransitionParams(
    val owner: SubmitPreviewFragment,
    val callback: (Bitmap?) -> Unit,
    val durationSeconds: Float
) : BitmapCallback {
    override fun onBitmapReady(bitmap: Bitmap?) = callback(bitmap)
}
