/*
 * Holds one float view's settings: FloatShower.ConfigBuilder fills the container size,
 * FloatManager may replace locationPair with a saved position, and FloatView reads layoutId or
 * contentView, the container size and isDrag.
 */
package app.floatwindow

import android.view.View
import java.lang.ref.WeakReference

/**
 * A layoutId of 0 makes FloatView use contentView instead; if that reference has been cleared, the
 * window is added with no content.
 */
data class FloatConfig(
        var layoutId: Int = 0,
        var contentView: WeakReference<View>? = null,

        /**
         * 事件监听View所在 Parent View的宽度
         */
        var floatContainerWidth: Int = 0,

        /**
         * 事件监听View所在 Parent View的高度
         */
        var floatContainerHeight: Int = 0,
        var onContentInflate: ((View) -> Unit)? = null,
        var floatTag: String = FloatManager.DEFAULT_FLOAT_TAG,
        var dragEnable : Boolean = true,
        var locationPair : Pair<Int, Int> = -1 to -1,
        var stickModel: StickModel = StickModel.HORIZONTAL_AUTO,
        var showLastLocation: Boolean = false,
        var floatGravity: FloatGravity = FloatGravity.START_TOP,
        var offsetPair: Pair<Int, Int> = 0 to 0,
        var stickMargin: Int = 0,
        var isDrag : Boolean = false,
        var isAnim : Boolean = false
)
