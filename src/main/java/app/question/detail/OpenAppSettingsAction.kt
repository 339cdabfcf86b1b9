/*
 * Serves as a no-argument callback that opens the system details screen for this app, identified
 * by a package URI built from the app's own package name.
 */
package app.question.detail

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.activity.StandardDialogFragment
import app.base.BaseApplication

class OpenAppSettingsAction(val activityStarter: StandardDialogFragment): () -> Unit {

    override fun invoke() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", BaseApplication.appContext.packageName, null)
        intent.data = uri
        activityStarter.startActivity(intent, null)
    }
}
