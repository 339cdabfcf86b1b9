package app.media.headset

import android.annotation.SuppressLint
import android.content.Context

/**
 * What the video settings dialog found out about the screen's notch (detected once per process).
 */
object ConcaveScreenUtils {
    var isInitialized = false
    var hasNotch = false
    var notchHeight = 0

    /** Xiaomi marks notched devices with the system property ro.miui.notch = 1. */
    @SuppressLint("PrivateApi")
    fun hasXiaomiNotch(): Boolean = try {
        val props = Class.forName("android.os.SystemProperties")
        props.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
            .invoke(null, "ro.miui.notch", 0) == 1
    } catch (e: Exception) {
        false
    }

    /** OPPO declares the notch as a system feature. */
    fun hasSystemNotch(context: Context): Boolean =
        context.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")

    fun px2dp(context: Context, px: Int): Float = px / context.resources.displayMetrics.density
}
