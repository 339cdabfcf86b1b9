package app.window.ui.bar.status

import android.app.Activity
import app.common.util.CommonUtils
import java.util.WeakHashMap

/**
 * Keeps the status bar look each screen asked for and puts it back when the screen shows again.
 */
object StatusBarHelper {
    private val lightScreens = WeakHashMap<Activity, Boolean>()

    /** Dark icons on a light bar for this screen, now and on each update. */
    fun setLightStatusBar(activity: Activity) {
        lightScreens[activity] = true
        CommonUtils.setLightStatusBar(activity)
    }

    /** Applies the look recorded for the screen again (light icons when none was asked for). */
    fun update(activity: Activity) {
        if (lightScreens[activity] == true) {
            CommonUtils.setLightStatusBar(activity)
        } else {
            CommonUtils.setDarkStatusBar(activity)
        }
    }
}
