/*
 * Saves the switch state under the same key that HelpCenterSwitchBinder reads, using the store
 * held by the binder's owner fragment.
 */
package app.debug

import android.widget.CompoundButton

class HelpCenterTestEnvListener(private val parent: HelpCenterSwitchBinder) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        parent.run {
            if (isChecked) {
                owner.kvStore.putBoolean("help_center_test_env", true)
            } else {
                owner.kvStore.putBoolean("help_center_test_env", false)
            }
        }
    }

}
