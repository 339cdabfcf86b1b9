/*
 * Binds the forced library-update switch to the "key_force_library_information_update" flag, which
 * is off by default.
 */
package app.debug

import androidx.appcompat.widget.SwitchCompat
import com.ss.android.tutoring.R

class ForceLibraryUpdateBinder(val host: DebugPanelFragment) : Function1<SwitchCompat, Unit> {
    override fun invoke(v: SwitchCompat) {
        with(v) {
            text = host.getString(R.string.debug_force_library_update_2_min)
            // Detaching any old listener first keeps the isChecked assignment below from firing it
            // and rewriting the store.
            setOnCheckedChangeListener(null)
            isChecked = host.kvStore.getBoolean("key_force_library_information_update", false)

            setOnCheckedChangeListener(ForceLibraryUpdateListener(this@ForceLibraryUpdateBinder))
        }
    }
}
