/*
 * Click handler that dismisses the given VideoSettingsDialog every time it is invoked.
 */
package app.video.dialog

import android.view.View

/**
 * 销毁dialog
 */
class DismissAction(private val dialog: VideoSettingsDialog): (View) -> Unit {
    override fun invoke(view: View) {
        dialog.dismiss()
    }

}
