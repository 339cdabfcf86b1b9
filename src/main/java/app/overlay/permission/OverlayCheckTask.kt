/*
 * Runs after the settings screen returns: checks the overlay permission, hands the result to the
 * shared callback in PermissionFragment, then removes that fragment through its fragment manager.
 */
package app.overlay.permission

import androidx.fragment.app.FragmentActivity

class OverlayCheckTask(
    private val activity: FragmentActivity,
    private val fragment: PermissionFragment
) : Runnable {

    override fun run() {
        // 判断是否有悬浮窗的权限
        val allow = FloatPermissionUtils.hasOverlayPermission(activity)
        // 回调判断的结果
        PermissionFragment.permissionCallback?.invoke(allow)
        fragment.fragmentManager?.apply {
            beginTransaction().apply {
                remove(fragment)
                commit()
            }
        }
    }
}
