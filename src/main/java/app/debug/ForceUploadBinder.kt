/*
 * Prepares one switch row: sets its label, shows the stored "key_force_upload_fail" value (false
 * by default), then attaches ForceUploadListener to write changes back.
 */
package app.debug

import androidx.appcompat.widget.SwitchCompat
import com.ss.android.tutoring.R
import kotlin.jvm.internal.Lambda

class ForceUploadBinder(val owner: DebugPanelFragment) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // Any argument that is not a SwitchCompat makes this cast throw.
        val switchView = p1 as SwitchCompat
        switchView.text = owner.getText(R.string.debug_force_upload_fail)
        // The listener is removed before isChecked is set, so restoring the stored state cannot
        // fire an earlier listener and write a key.
        switchView.setOnCheckedChangeListener(null)
        switchView.isChecked = owner.kvStore.getBoolean(
            "key_force_upload_fail",
            false
        )
        switchView.setOnCheckedChangeListener(ForceUploadListener(this))
    }
}
