/*
 * Saves the switch state under "key_force_upload_fail" in the fragment's kvStore, reached through
 * the binder's owner.
 */
package app.debug

import android.widget.CompoundButton

class ForceUploadListener(val owner: ForceUploadBinder) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // ForceUploadBinder reads the same key.
        owner.owner.kvStore.putBoolean(
            "key_force_upload_fail",
            isChecked
        )

    }
}
