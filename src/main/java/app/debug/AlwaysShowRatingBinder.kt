/*
 * Fills a debug-panel switch with its label and the stored "always_show_rating" flag, which
 * defaults to off. It then attaches AlwaysShowRatingListener to save later toggles.
 */
package app.debug

import androidx.appcompat.widget.SwitchCompat
import com.ss.android.tutoring.R

/**
 * app评分弹窗每次都show出来
 */
class AlwaysShowRatingBinder(val host: DebugPanelFragment) : Function1<SwitchCompat, Unit> {
    override fun invoke(v: SwitchCompat) = with(v) {
        text = host.getString(R.string.debug_always_show_rating)
        isChecked = host.kvStore.getBoolean("always_show_rating", false)

        setOnCheckedChangeListener(AlwaysShowRatingListener(this@AlwaysShowRatingBinder))
    }
}
