package app.base.ui.permission

import android.app.Activity
import android.content.Context
import androidx.core.app.ActivityCompat

/**
 * Whether the system will still show its request dialog for a refused permission (the user has
 * not chosen "don't ask again"); otherwise only the app's settings page can grant it.
 */
object PermissionChecker {
    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        context is Activity && ActivityCompat.shouldShowRequestPermissionRationale(context, permission)
}
