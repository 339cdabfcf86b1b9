package account.avatar

import a.m.f.d.c
import a.m.i.k.f
import android.graphics.drawable.Animatable

/**
 * The overlay is turned on by the callback that carries a Throwable and off by the one that
 * carries image info.
 */
class AvatarLoadListener(private val mFragment: PersonalEntryFragment, s: String?) : c<f>() {
    override fun b(id: String?, throwable: Throwable?) {
        this.mFragment.setAvatarOverlay(true)
    }

    override fun a(id: String?, imageInfo: f?, animatable: Animatable?) {
        this.mFragment.setAvatarOverlay(false)
    }
}
