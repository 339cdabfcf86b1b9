/*
 * Turns raw orientation angles into a coarse TabDirection and, when the direction changes, hands
 * the listener a (from, to) pair of degrees. Only angles within about ten degrees of 0, 90 and 270
 * switch the direction. Angles near 180 and every angle in between are ignored, so the last
 * accepted direction stays current.
 */
package app.submit.preview

import android.content.Context
import android.view.OrientationEventListener

/**
 * 陀螺仪，记录角度变化，
 * 处理0 90 270角度变化，忽略180
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class OrientationTracker(context: Context) : OrientationEventListener(context) {

    var currentDirection = TabDirection.VERTICAL

    var onDirectionChanged: ((Pair<Int, Int>) -> Unit)? = null

    var orientationLocked = false

    override fun onOrientationChanged(angle: Int) {

        // For example, 95 gives LEFT_HORIZONTAL, while 45 gives UNKNOWN and is dropped below; the
        // listener's ORIENTATION_UNKNOWN value of -1 also falls to UNKNOWN.
        val newDirection = when (angle) {
            in 0..10, in 351..360 -> TabDirection.VERTICAL
            in 81..99 -> TabDirection.LEFT_HORIZONTAL
            in 171..189 -> TabDirection.VERTICAL_INVERSE
            in 261..279 -> TabDirection.RIGHT_HORIZONTAL
            else -> TabDirection.UNKNOWN
        }

        if (newDirection == TabDirection.UNKNOWN || newDirection == TabDirection.VERTICAL_INVERSE) {
            return
        }

        val oldDirection = currentDirection
        if (newDirection != oldDirection) {
            currentDirection = newDirection

            onDirectionChanged?.also {
                // Going from RIGHT_HORIZONTAL to LEFT_HORIZONTAL yields 90 to 270 rather than 90
                // to -90, a step of +180. The reverse yields 270 to 90. Fallback branches pair a
                // direction with itself, which gives no change.
                val (degree1, degree2) = when (oldDirection) {
                    TabDirection.VERTICAL -> when (newDirection) {
                        TabDirection.LEFT_HORIZONTAL -> 0 to -90
                        TabDirection.RIGHT_HORIZONTAL -> 0 to 90
                        else -> 0 to 0
                    }
                    TabDirection.RIGHT_HORIZONTAL -> when (newDirection) {
                        TabDirection.VERTICAL -> 90 to 0
                        TabDirection.LEFT_HORIZONTAL -> 90 to 270
                        else -> 90 to 90
                    }
                    TabDirection.LEFT_HORIZONTAL -> when (newDirection) {
                        TabDirection.VERTICAL -> -90 to 0
                        TabDirection.RIGHT_HORIZONTAL -> 270 to 90
                        else -> -90 to -90
                    }
                    else -> 0 to 0
                }
                it.invoke(degree1 to degree2)
            }
        }
    }
}
