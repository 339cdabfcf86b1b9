package app.overlay.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.fragment.app.Fragment

object FloatPermissionUtils {

    /**
     * Matched in PermissionFragment.onActivityResult to pick out the settings result.
     */
    const val REQUEST_CODE = 10001

    /**
     * 开启系统权限界面
     * @param fragment androidX 的 Fragment 管理
     */
    @JvmStatic
    fun openOverlaySettings(fragment: Fragment) {
        fragment.activity?.let {
            try {
                //Build.VERSION_CODES.M >=23
                val c = Settings::class.java
                // The action name is read by reflection; on failure no screen opens and a cancelled
                // result is handed back to the fragment.
                val f = c.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION")
                val intent = Intent(f.get(null).toString())
                // The "package:" uri points the settings screen at this app.
                intent.data = Uri.parse("package:${it.packageName}")
                fragment.startActivityForResult(intent, REQUEST_CODE)
            } catch (e: Exception) {
                Log.e("FloatPermissionUtils", Log.getStackTraceString(e))
                fragment.onActivityResult(REQUEST_CODE, Activity.RESULT_CANCELED, null)
            }
        }
    }

    /**
     * 判断是否开启权限
     * @param context 上下文
     * @return  true 表示有权限否则没有该权限
     */
    @JvmStatic
    fun hasOverlayPermission(context: Context): Boolean {
        val applicationContext = context.applicationContext
        // Below API 23 the permission is always reported as granted.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) true
        else {
            try {
                val clazz: Class<*> = Settings::class.java
                val method = clazz.getDeclaredMethod("canDrawOverlays", Context::class.java)
                method.invoke(null, applicationContext) as Boolean
            } catch (e: Exception) {
                Log.e("FloatPermissionUtils", Log.getStackTraceString(e))
                // A reflection failure is logged and counted as granted, so the caller always gets
                // true here.
                true
            }
        }
    }
}
