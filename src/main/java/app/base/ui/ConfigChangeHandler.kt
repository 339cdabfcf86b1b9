/*
 * Whenever a configuration change arrives, this runs the language check on the whole application;
 * the new configuration's contents are not read.
 */
package app.base.ui

import android.app.Application
import android.content.res.Configuration
import com.bytedance.common.utility.Logger

internal class ConfigChangeHandler(
    private val application: Application
) : (Configuration) -> Unit {
    override fun invoke(newConfig: Configuration) {
        Logger.i("LanguageContextHelper", "configuration changed")
        LanguageContextHelper.applyLanguage(application)
    }
}
