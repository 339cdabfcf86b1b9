/*
 * Sets up the help center test environment debug switch: it labels the switch, shows the stored
 * flag, then attaches a listener that writes changes back.
 */
package app.debug

import androidx.appcompat.widget.SwitchCompat
import com.ss.android.tutoring.R

class HelpCenterSwitchBinder(val owner: DebugPanelFragment) : Function1<SwitchCompat, Unit> {

    override fun invoke(switchCompat: SwitchCompat) {
        with(switchCompat) {
            text = owner.getString(R.string.debug_help_center)
            // Detaching the listener first stops the isChecked assignment below from writing back
            // to the store.
            setOnCheckedChangeListener(null)
            isChecked = owner.kvStore.getBoolean("help_center_test_env", false)
            setOnCheckedChangeListener(HelpCenterTestEnvListener(this@HelpCenterSwitchBinder))
        }
    }
}
