/*
 * Supplies a fixed certification theme: no icon, always visible, and background, text, stroke and
 * accent colours. Each getter looks its colour up in the app resources on every call, so the
 * result follows the current resource configuration rather than a cached value.
 */
package app.main.business.account.cert

import android.graphics.drawable.Drawable
import app.base.BaseApplication
import app.ui.theme.ThemeStyle
import com.ss.android.tutoring.R

internal class CertThemeColors : ThemeStyle {
    override fun getIcon(): Drawable? = null
    override fun isVisible(): Boolean = true
    override fun getBackgroundColor(): Int = BaseApplication.instance.resources.getColor(R.color.black_alpha_80)
    override fun getTextColor(): Int = BaseApplication.instance.resources.getColor(R.color.white)

    override fun getStrokeColor(): Int = BaseApplication.instance.resources.getColor(R.color.text01)

    override fun getAccentColor(): Int = BaseApplication.instance.resources.getColor(R.color.brand_color)
}
