/*
 * Persists every submit-debug toggle by storing isChecked under "key_submit_debug_enable" in the
 * host's kvStore.
 */
package app.debug

import android.widget.CompoundButton

class SubmitDebugListener(val binder: SubmitDebugBinder): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        binder.host.kvStore.putBoolean("key_submit_debug_enable", isChecked)
    }
}
