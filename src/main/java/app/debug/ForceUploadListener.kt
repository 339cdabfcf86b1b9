package app.debug

import android.widget.CompoundButton

class ForceUploadListener(val owner: ForceUploadBinder) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Writes through repo.storeBoolean. ForceUploadBinder reads the same key.
        owner.owner.kvStore.repo.storeBoolean(
            "key_force_upload_fail",
            isChecked
        )

    }
}
