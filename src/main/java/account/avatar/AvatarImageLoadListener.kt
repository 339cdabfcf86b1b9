/*
 * Reacts to the avatar image load on the profile screen: a failed load turns avatar rounding on,
 * and a final image being set turns it off.
 */
package account.avatar

import android.graphics.drawable.Animatable
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo

internal class AvatarImageLoadListener(
    private val profileView: PersonalDetailFragment,
    id: String?
) : BaseControllerListener<ImageInfo?>() {
    // Image failed to load.
    override fun onFailure(id: String?, throwable: Throwable?) {
        profileView.setAvatarRounding(true)
    }

    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
        profileView.setAvatarRounding(false)
    }
}
