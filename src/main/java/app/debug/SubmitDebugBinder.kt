/*
 * Initialises the submit-debug switch from "key_submit_debug_enable", unchecked when unset. It
 * attaches SubmitDebugListener only afterwards, so the initial state is not written back.
 */
package app.debug

import androidx.appcompat.widget.SwitchCompat
import com.ss.android.tutoring.R

class SubmitDebugBinder(val host: DebugPanelFragment) : Function1<SwitchCompat, Unit> {
    override fun invoke(v: SwitchCompat) {
        with(v) {
            text = host.getString(R.string.debug_submit_debug_enable)
            isChecked = host.kvStore.getBoolean("key_submit_debug_enable", false)

            setOnCheckedChangeListener(SubmitDebugListener(this@SubmitDebugBinder))
        }
    }
}
