package app.share.ui2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.fenrozo.business.share.dialog.ShareDialog

/**
 * Closes the share sheet once its slide-out animation ends.
 */
class DialogAnimatorListener(private val dialog: ShareDialog<*>) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        dialog.dismissWithoutAnimation()
    }
}
