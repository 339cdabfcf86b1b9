/*
 * Labels the switch and restores its state from "enable_china_telecom", off by default, before
 * attaching ChinaTelecomListener, so setting isChecked here does not run its login clearing.
 */
package app.debug

import androidx.appcompat.widget.SwitchCompat
import com.ss.android.tutoring.R

class ChinaTelecomBinder(val host: DebugPanelFragment) : Function1<SwitchCompat, Unit> {
    override fun invoke(v: SwitchCompat) = with(v) {
        text = host.getString(R.string.debug_china_telecom)
        isChecked = host.kvStore.getBoolean("enable_china_telecom", false)

        setOnCheckedChangeListener(ChinaTelecomListener(this@ChinaTelecomBinder))
    }
}
