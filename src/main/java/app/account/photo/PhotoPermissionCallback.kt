/*
 * Handles the camera permission result: on grant it runs the supplied action, and every outcome is
 * reported as a photo_authority_result event with result 1 for granted, 0 for denied and 2 for
 * denied forever.
 */
package app.account.photo

import app.common.util.CommonUtils
import a.r.a.track.TrackEvent
import a.r.a.track.TrackHandler
import app.main.common.ui.permission.PermissionCallback
import com.bytedance.common.utility.Logger

class PhotoPermissionCallback(
    private val onGrantedAction: Runnable,
    private val trackHandler: TrackHandler,
) : PermissionCallback() {
    override fun onGranted() {
        // The action runs before the event is dispatched, so the camera launches even if tracking
        // fails afterwards.
        onGrantedAction.run()
        val event1 = TrackEvent.of("photo_authority_result")
        event1.addInt("result", 1)
        CommonUtils.dispatchEvent(trackHandler, event1)
    }

    /**
     * Unlike onDenied, this case writes no log line; it only sends the event.
     */
    override fun onDeniedForever(permissions: Array<out String>?) {
        val event1 = TrackEvent.of("photo_authority_result")
        event1.addInt("result", 2)
        CommonUtils.dispatchEvent(trackHandler, event1)
    }

    override fun onDenied(permission: String?) {
        Logger.d("account-PhotoGotWrapper", "onDenied $permission")
        val event0 = TrackEvent.of("photo_authority_result")
        event0.addInt("result", 0)
        CommonUtils.dispatchEvent(trackHandler, event0)
    }
}
