/*
 * Keeps the chosen language code in a key-value repo that is opened on first use. The language
 * check runs at startup, on every configuration change and for each created activity.
 * registerCallbacks registers both forwarders before making its own first applyLanguage call.
 * applyLanguage asks setLanguage to clear the stored code when the gate reports the feature off.
 */
package app.base.ui

import android.app.Application
import android.content.Context
import app.settings.ab.AbSettingsGate
import app.util.locale.LocaleSupport

object LanguageContextHelper {

    private val spLazy by lazy(LanguageSpSupplier)

    fun getLanguage(): String = spLazy.getString("language_sp", "") ?: ""

    fun registerCallbacks(application: Application) {
        application.registerComponentCallbacks(ConfigurationCallbackForwarder(ConfigChangeHandler(application)))
        application.registerActivityLifecycleCallbacks(LifecycleCallbackForwarder(ActivityCreatedAction))

        applyLanguage(application)
    }

    fun applyLanguage(context: Context) {
        if (!AbSettingsGate.isLanguageEnabled && getLanguage().isNotEmpty()) {
            setLanguage("")
        }

        val language = getLanguage()
        val support = LocaleSupport
        support.requireContext(context)
    }

    /**
     * 设置切换语言
     */
    fun setLanguage(language: String) {
        synchronized(this) {
            // An unsupported code returns early, so the stored value stays unchanged.
            if (!LocaleSupport.isSupportedLanguage(language)) {
                return
            }

            spLazy.putString("language_sp", language)
        }
    }
}
