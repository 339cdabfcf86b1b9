/*
 * Gives callers one shared language switch, fetched through the settings manager's AB settings
 * interface.
 */
package app.settings.ab

import com.fenrozo.commonbusiness.settings.ab.IABSettings
import com.sdk.settings.api.core.SettingsManager

/**
 * 类加载时从 AB 配置读取一次语言开关
 */
object AbSettingsGate {
    val isLanguageEnabled: Boolean = SettingsManager.obtain(IABSettings::class.java).languageEnable()
}
