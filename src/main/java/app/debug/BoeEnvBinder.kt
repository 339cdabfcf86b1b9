/*
 * Sets the BOE switch's label and checked state from the stored "enable_boe" flag, off when
 * absent, then hands later toggles to BoeSwitchListener.
 */
package app.debug

import androidx.appcompat.widget.SwitchCompat
import com.ss.android.tutoring.R

/**
 * 开启BOE环境 switch
 */
class BoeEnvBinder(val host: DebugPanelFragment) : Function1<SwitchCompat, Unit> {
    override fun invoke(v: SwitchCompat) = with(v) {
        text = host.getString(R.string.debug_boe_env)
        isChecked = host.kvStore.getBoolean("enable_boe", false)

        setOnCheckedChangeListener(BoeSwitchListener(this@BoeEnvBinder))
    }
}
