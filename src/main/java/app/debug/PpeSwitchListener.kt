/*
 * Stores the switch state under "key_use_ppe" in the fragment's kvStore; both branches write the
 * isChecked value, which PpeSwitchBinder reads on the next bind.
 */
package app.debug

import android.widget.CompoundButton

class PpeSwitchListener(val owner: PpeSwitchBinder) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            owner.owner.kvStore.putBoolean("key_use_ppe", true)
        } else {
            owner.owner.kvStore.putBoolean("key_use_ppe", false)
        }
    }
}
