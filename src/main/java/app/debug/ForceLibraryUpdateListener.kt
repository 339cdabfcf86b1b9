/*
 * Copies the switch's checked state straight into "key_force_library_information_update" in the
 * host's kvStore on every toggle.
 */
package app.debug

import android.widget.CompoundButton

class ForceLibraryUpdateListener(val binder: ForceLibraryUpdateBinder): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val store = binder.host.kvStore
        store.putBoolean("key_force_library_information_update", isChecked)
    }
}
