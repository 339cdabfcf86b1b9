/*
 * Reports the outcome of an avatar image load back to the personal entry screen. A failed load
 * turns the avatar overlay on, and a final image turns it off.
 */
package account.avatar

import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import android.graphics.drawable.Animatable

class AvatarLoadListener(private val mFragment: PersonalEntryFragment, s: String?) : BaseControllerListener<ImageInfo>() {
    override fun onFailure(id: String?, throwable: Throwable?) {
        this.mFragment.setAvatarOverlay(true)
    }

    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
        this.mFragment.setAvatarOverlay(false)
    }
}
