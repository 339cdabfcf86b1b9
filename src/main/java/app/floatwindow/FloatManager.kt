/*
 * Keeps one FloatView per tag and the last position of each dismissed tag in process-wide maps.
 * createFloatView resolves the tag, restores a saved position when asked, then shows the view,
 * while FloatShower.dismiss fills lastLocations and removes entries.
 */
package app.floatwindow

import android.content.Context
import com.bytedance.common.utility.Logger

/**
 * 管理所有 floatView
 */
object FloatManager {
    const val DEFAULT_FLOAT_TAG = "default_float_tag"
    val floatViews = mutableMapOf<String, FloatView>()
    val lastLocations = mutableMapOf<String, Pair<Int, Int>>()

    /**
     * Null and blank tags share one slot: both null and " " map to DEFAULT_FLOAT_TAG.
     */
    fun String?.normalizeTag(): String =
            if (this == null || isBlank()) DEFAULT_FLOAT_TAG else this

    fun createFloatView(config: FloatConfig, context: Context) {
        val floatTag = config.floatTag.normalizeTag()
        if (config.showLastLocation) {
            lastLocations[floatTag].also {
                if (it != null) {
                    config.locationPair = it
                } else {
                    // With no saved position the flag is cleared, and locationPair keeps its value
                    // (default -1 to -1).
                    config.showLastLocation = false
                }
            }
        }
        (floatViews[floatTag]
                ?.apply {
                    // On a tag clash the existing view is kept and the new config is not used;
                    // show() below returns at once if that view is still attached.
                    Logger.d(
                            "FloatManager",
                            "FloatManager createFloatView floatTag 冲突，请用另外的tag")
                }
                ?: run {
                    FloatView(
                            context.applicationContext,
                            config).apply {
                        floatViews.put(floatTag, this)
                    }
                }).also {
                    it.show()
                }
    }
}
