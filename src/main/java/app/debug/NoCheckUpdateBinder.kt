/*
 * Shows the no-check-update switch checked only when "enable_boe_no_check_update" is stored as
 * true, then lets NoCheckUpdateListener persist each later toggle.
 */
package app.debug

import androidx.appcompat.widget.SwitchCompat
import com.ss.android.tutoring.R

class NoCheckUpdateBinder(val host: DebugPanelFragment) : Function1<SwitchCompat, Unit> {
    override fun invoke(v: SwitchCompat) = with(v) {
        text = host.getString(R.string.debug_no_check_update)
        isChecked = host.kvStore.getBoolean("enable_boe_no_check_update", false)

        setOnCheckedChangeListener(NoCheckUpdateListener(this@NoCheckUpdateBinder))
    }
}
