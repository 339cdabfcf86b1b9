package app.main.business.account.cert

import android.graphics.drawable.Drawable
import app.base.BaseApplication
import app.ui.theme.ThemeStyle
import com.ss.android.tutoring.R

internal class CertThemeColors : ThemeStyle {
    /**
     * Getters re-read resources on every access, so the colours follow the current configuration.
     */
    override val customDrawable: Drawable?
        get() = null
    override val enabled: Boolean
        get() = true
    override val backgroundColor: Int
        get() = BaseApplication.instance.resources.getColor(R.color.black_alpha_80)
    override val textColor: Int
        get() = BaseApplication.instance.resources.getColor(R.color.white)

    override val strokeColor: Int
        get() = BaseApplication.instance.resources.getColor(R.color.text01)

    override val accentColor: Int
        get() = BaseApplication.instance.resources.getColor(R.color.brand_color)
}
