/*
 * Entry point for callers. createBuilder captures the activity's content size into a new
 * FloatConfig, build wraps it, and show hands it to FloatManager with the application context.
 * dismiss reverses this, saving the position before the view leaves the map and the window.
 */
package app.floatwindow

import android.view.View
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

class FloatShower private constructor(val config: FloatConfig, activity: FragmentActivity) {

    val activityRef = WeakReference(activity)

    fun show() {
        // Only a weak reference is held, so show does nothing once the activity has been
        // collected.
        activityRef.get()?.let {
            FloatManager.createFloatView(
                    config,
                    it.applicationContext)
        }
    }

    class ConfigBuilder(val activity: FragmentActivity) {
        val config = FloatConfig()

        init {
            // Read when the builder is created; before the first layout pass this is 0x0, and
            // FloatView then falls back to the screen size.
            activity.findViewById<View>(android.R.id.content)
                    .apply {
                        config.floatContainerHeight = height
                        config.floatContainerWidth = width
                    }
        }

        fun build(): FloatShower = FloatShower(config, activity)
    }

    companion object {

        fun createBuilder(activity: FragmentActivity)
                : ConfigBuilder = ConfigBuilder(activity)

        fun dismiss(floatTag: String) {
            val floatTagNormalized = FloatManager.run { floatTag.normalizeTag() }
            // For an unknown tag, apply yields null, so remove does nothing and hide is skipped.
            FloatManager.floatViews[floatTagNormalized]?.apply {
                FloatManager.lastLocations[floatTagNormalized] = getLastPosition()
            }.let {
                FloatManager.floatViews.remove(floatTagNormalized)
                it?.hide()
            }
        }
    }
}
