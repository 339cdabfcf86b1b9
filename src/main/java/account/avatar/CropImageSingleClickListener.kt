package account.avatar

import app.common.cropper.BaseCropImageView

/**
 * A tap on the avatar being viewed (not cropped) closes the viewer, as its back button does.
 */
class CropImageSingleClickListener(private val fragment: PersonalPhotoProcessFragment) :
    BaseCropImageView.OnSingleClickListener {
    override fun onSingleClick() {
        fragment.goBack()
    }
}
