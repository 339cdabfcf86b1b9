/*
 * Asks for the overlay permission through a fragment with no view. requestPermission stores the
 * callback in a companion field and adds the fragment, and the fragment's onCreate opens the
 * settings screen. The result of that screen reaches onActivityResult, which posts
 * OverlayCheckTask to the main looper 500 ms later; the task checks the permission, reports it and
 * removes the fragment. The callback is a single shared slot, so a newer request replaces an older
 * callback. onDestroy clears it once the fragment is being removed, which happens after the task
 * has invoked it.
 */
package app.overlay.permission

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class PermissionFragment : Fragment() {

    companion object PermissionRequester {

        /**
         * 权限回调
         */
        var permissionCallback: ((Boolean) -> Unit)? = null

        /**
         * 请求权限
         */

        @SuppressLint("CommitTransaction")
        fun requestPermission(activity: FragmentActivity, permissionResult: (Boolean) -> Unit) {

            // Set before the commit so that it is already in place when the result comes back.
            permissionCallback = permissionResult

            activity.supportFragmentManager.apply {
                beginTransaction().apply {
                    add(PermissionFragment(), activity.localClassName)
                    commit()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 宿主结束时释放回调，避免持有已销毁的 activity
        if (isRemoving || activity?.isFinishing == true) {
            permissionCallback = null
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                try {
                    FloatPermissionUtils.openOverlaySettings(this)
                } catch (e: Exception) {
                    // 忽略
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FloatPermissionUtils.REQUEST_CODE) {
            activity?.let {
                // 延时后再检查权限并回调结果
                Handler(Looper.getMainLooper()).postDelayed(OverlayCheckTask(it, this), 500)
            }
        }
    }
}
