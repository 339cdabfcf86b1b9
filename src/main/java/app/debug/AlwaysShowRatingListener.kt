/*
 * Writes each toggle of the rating switch back to the "always_show_rating" key in the host's
 * kvStore: true when checked, false otherwise.
 */
package app.debug

import android.widget.CompoundButton

class AlwaysShowRatingListener(val binder: AlwaysShowRatingBinder): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            binder.host.kvStore.putBoolean("always_show_rating", true)
        } else {
            binder.host.kvStore.putBoolean("always_show_rating", false)
        }
    }
}
