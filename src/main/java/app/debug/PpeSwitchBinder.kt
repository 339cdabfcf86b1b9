/*
 * Prepares the PPE switch row: sets its label, shows stored "key_use_ppe" (false by default), then
 * attaches PpeSwitchListener.
 */
package app.debug

import androidx.appcompat.widget.SwitchCompat
import com.ss.android.tutoring.R
import kotlin.jvm.internal.Lambda

class PpeSwitchBinder(val owner: DebugPanelFragment) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val switchView = p1 as SwitchCompat
        switchView.text = owner.getText(R.string.debug_ppe_header)
        // No null listener is set first here; DebugSwitchViewHolder removes the old listener
        // before invoking the binder, so this assignment does not fire it.
        switchView.isChecked = owner.kvStore.getBoolean("key_use_ppe", false)
        switchView.setOnCheckedChangeListener(PpeSwitchListener(this))
    }
}
