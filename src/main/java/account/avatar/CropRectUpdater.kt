/*
 * Sets the crop rectangle on the fragment's crop image view from the image's displayed size.
 * Offsets and lengths in image space are turned into view space through the view's width and
 * height scales.
 */
package account.avatar

import android.graphics.Rect
import com.fenrozo.common.cropper.GestureCropImageView
import com.ss.android.tutoring.R

class CropRectUpdater(private val fragment: PersonalPhotoProcessFragment) : Runnable {
    override fun run() {
        val originalWidth = (fragment.getView<android.view.View>(R.id.crop_image) as GestureCropImageView).showImageWidth.toInt()
        val originalHeight = (fragment.getView<android.view.View>(R.id.crop_image) as GestureCropImageView).showImageHeight.toInt()
        val gestureCropImageView = fragment.getView<android.view.View>(R.id.crop_image) as GestureCropImageView
        // Square crop area with the shorter image side, centered along the longer side
        val rect = Rect()
        // The shorter side picks the branch. Equal sides take the else branch, which gives zero
        // padding when the view is at least that tall.
        if (originalHeight < originalWidth) {
            rect.top = -0
            val maxLength = Math.min(originalWidth, (fragment.getView<android.view.View>(R.id.crop_image) as GestureCropImageView).width)
            // The integer division happens before the float conversion, so an odd difference loses
            // half a pixel. For example, width 800, height 600 and view width 1000 give maxLength
            // 800 and padding 100, so left is 100 times widthScale and right adds 600 times
            // widthScale.
            val padding = ((maxLength - originalHeight) / 2).toFloat()
            gestureCropImageView.setCropRect(rect.apply {
                left = (padding * (fragment.getView<android.view.View>(R.id.crop_image) as GestureCropImageView).widthScale).toInt()
                bottom = ((top.toFloat() + originalHeight) * (fragment.getView<android.view.View>(R.id.crop_image) as GestureCropImageView).heightScale).toInt()
                right = left + (originalHeight * (fragment.getView<android.view.View>(R.id.crop_image) as GestureCropImageView).widthScale).toInt()
            })
        } else {
            rect.left = -0
            // This mirrors the branch above with the axes swapped: padding goes to top, and the
            // square's side is the image width times heightScale.
            val maxLength = Math.min(originalHeight, (fragment.getView<android.view.View>(R.id.crop_image) as GestureCropImageView).height)
            val padding = ((maxLength - originalWidth) / 2).toFloat()
            gestureCropImageView.setCropRect(rect.apply {
                top = (padding * (fragment.getView<android.view.View>(R.id.crop_image) as GestureCropImageView).heightScale).toInt()
                right = ((left.toFloat() + originalWidth) * (fragment.getView<android.view.View>(R.id.crop_image) as GestureCropImageView).widthScale).toInt()
                bottom = top + (originalWidth * (fragment.getView<android.view.View>(R.id.crop_image) as GestureCropImageView).heightScale).toInt()
            })
        }
    }
}
