/*
 * Keeps a flag in a lazily opened key-value repo. The flag starts true, and the first call to
 * showChangeLanguageDialog clears it.
 */
package account.language

import android.app.Activity
import androidx.fragment.app.FragmentManager
import app.base.BaseApplication
import app.common.util.CommonUtils
import app.settings.ab.AbSettingsGate
import a.r.a.track.TrackEvent
import app.util.keva.KevaManager
import app.util.keva.KevaRepo
import com.bytedance.common.utility.Logger

object AccountManager {
    val sp: KevaRepo by lazy {
        KevaManager.openRepo(BaseApplication.appContext, "account_kv")
    }

    fun showChangeLanguageDialog(activity: Activity, fragmentManager: FragmentManager) {
        Logger.i("AccountManager", "showChangeLanguageDialog")
        // The gate only decides whether the second log line is written. The track event and the
        // cleared flag happen on every call, so later calls read false.
        if (sp.getBoolean("show_language_dialog", true) &&
            AbSettingsGate.isLanguageEnabled) {
            Logger.i("AccountManager", "truly_showChangeLanguageDialog")
        }
        CommonUtils.reportTrackEvent(TrackEvent.of("new_info_lan_show"))
        sp.putBoolean("show_language_dialog", false)
    }
}
