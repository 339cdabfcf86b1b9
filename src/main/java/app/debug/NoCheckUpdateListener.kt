/*
 * Mirrors the no-check-update switch into the "enable_boe_no_check_update" key of the host's
 * kvStore, storing exactly the new checked state.
 */
package app.debug

import android.widget.CompoundButton

class NoCheckUpdateListener(val binder: NoCheckUpdateBinder): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            binder.host.kvStore.putBoolean("enable_boe_no_check_update", true)
        } else {
            binder.host.kvStore.putBoolean("enable_boe_no_check_update", false)
        }
    }
}
