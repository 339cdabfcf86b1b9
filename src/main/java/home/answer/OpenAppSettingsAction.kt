/*
 * A no-argument action that opens the system details screen for this app's package. The screen is
 * started from the given dialog fragment.
 */
package home.answer

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.activity.StandardDialogFragment
import app.base.BaseApplication

class OpenAppSettingsAction(private val launcher: StandardDialogFragment) : () -> Unit {
    override fun invoke() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The settings action reads the target app from a package-scheme URI.
        val uri = Uri.fromParts("package", BaseApplication.appContext.getPackageName(), null)
        intent.setData(uri)
        launcher.startActivity(intent, null)
    }
}
