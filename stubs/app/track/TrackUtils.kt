// Stand-in for the analytics SDK's device-registration reset (debug panel "update did"): the
// stand-in analytics has no server to register with again, so a reset is only logged.
package app.track

import com.bytedance.common.utility.Logger

object TrackUtils {
    @JvmStatic
    fun reset() {
        Logger.i("TrackUtils", "device registration reset")
    }
}
