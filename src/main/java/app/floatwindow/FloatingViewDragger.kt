/*
 * Lets a view added through WindowManager be dragged with one finger, then placed against a screen
 * edge chosen by config.stickModel. handleTouch turns raw pointer deltas into clamped layoutParams
 * positions and pushes each one to the WindowManager. On release it calls snapToEdge, which either
 * applies the target at once or animates both axes together. config is shared state: isDrag tells
 * whether the gesture became a drag, and isAnim is true while a snap runs, during which touches
 * are ignored.
 */
package app.floatwindow

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import app.base.BaseApplication

class FloatingViewDragger(
    context: Context,
    private val config: FloatConfig,
    private val view: View,
    private val windowManager: WindowManager,
    private val layoutParams: WindowManager.LayoutParams,
    private val screenWidth: Int,
    private val screenHeight: Int
) {
    /**
     * Edge margin in pixels, converted from stickMargin in dp and rounded; e.g. density 2.75 and
     * stickMargin 10 give (27.5 + 0.5).toInt() = 28.
     */
    private val edgeMargin = (BaseApplication.instance.resources.displayMetrics.density * config.stickMargin + 0.5f).toInt()

    /**
     * Origin for the next move delta; set on down and advanced only after a move is applied.
     */
    private var touchX = 0f
    private var touchY = 0f
    var snapAnimator: AnimatorSet? = null

    fun handleTouch(event: MotionEvent) {
        // While dragging is disabled or a snap is running, isDrag is cleared and the whole event
        // is dropped, so there is no move or snap.
        if (!config.dragEnable || config.isAnim) {
            config.isDrag = false
            return
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                config.isDrag = false
                touchX = event.rawX
                touchY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = (event.rawX - touchX).toInt()
                val dy = (event.rawY - touchY).toInt()

                // Dragging starts only once the pointer has moved at least 9 px
                if (!config.isDrag && dx * dx + dy * dy < 81) return

                config.isDrag = true

                // Clamps so the view stays fully on screen; e.g. width 1080, view 200, x 950 plus
                // dx 50 gives 1000, clamped to 880.
                val newX = (layoutParams.x + dx).let {
                    when {
                        it < 0 -> 0
                        it > screenWidth - view.width -> screenWidth - view.width
                        else -> it
                    }
                }
                val newY = (layoutParams.y + dy).let {
                    when {
                        it < 0 -> 0
                        it > screenHeight - view.height -> screenHeight - view.height
                        else -> it
                    }
                }

                layoutParams.x = newX
                layoutParams.y = newY
                windowManager.updateViewLayout(view, layoutParams)

                touchX = event.rawX
                touchY = event.rawY
            }
            MotionEvent.ACTION_UP -> {
                // Every up asks for an animated snap, even after a tap that never became a drag;
                // snapToEdge does nothing when the view already sits at its target.
                snapToEdge(layoutParams, isEdge = true)
            }
        }
    }

    // Moves the view to the configured edge; animated when isEdge is true, immediate otherwise
    fun snapToEdge(params: WindowManager.LayoutParams, isEdge: Boolean) {
        val startX = params.x
        val startY = params.y
        // The Rect holds gaps, not bounds: left and top are distances to those screen edges, right
        // and bottom to the opposite ones; e.g. screen 1080x1920 and view 200x200 at (100, 300)
        // give 100, 300, 780, 1420.
        val deltas = Rect(
            startX,
            startY,
            screenWidth - startX - view.width,
            screenHeight - startY - view.height
        )
        val distanceHorizontal = minOf(deltas.left, deltas.right)
        val distanceVertical = minOf(deltas.top, deltas.bottom)

        var targetX = startX
        var targetY = startY

        // Fixed-edge models pin one axis to that edge and keep the other, unless it is within
        // edgeMargin of a perpendicular edge, where it is pushed to the margin; top or left is
        // checked first.
        when (config.stickModel) {
            StickModel.LEFT -> {
                targetX = edgeMargin
                when {
                    deltas.top < edgeMargin -> targetY = edgeMargin
                    deltas.bottom < edgeMargin -> targetY = screenHeight - view.height - edgeMargin
                }
            }
            StickModel.RIGHT -> {
                val rightX = screenWidth - view.width - edgeMargin
                targetX = rightX
                when {
                    deltas.top < edgeMargin -> targetY = edgeMargin
                    deltas.bottom < edgeMargin -> targetY = screenHeight - view.height - edgeMargin
                }
            }
            StickModel.TOP -> {
                targetY = edgeMargin
                when {
                    deltas.left < edgeMargin -> targetX = edgeMargin
                    deltas.right < edgeMargin -> targetX = screenWidth - view.width - edgeMargin
                }
            }
            StickModel.BOTTOM -> {
                val bottomY = screenHeight - view.height - edgeMargin
                targetY = bottomY
                when {
                    deltas.left < edgeMargin -> targetX = edgeMargin
                    deltas.right < edgeMargin -> targetX = screenWidth - view.width - edgeMargin
                }
            }
            StickModel.HORIZONTAL_AUTO -> {
                val (x, y) = horizontalSnap(startX, deltas, startY)
                targetX = x
                targetY = y
            }
            StickModel.VERTICAL_AUTO -> {
                val (x, y) = verticalSnap(startY, deltas, startX)
                targetX = x
                targetY = y
            }
            StickModel.AUTO -> {
                // AUTO snaps along the axis whose nearest edge is closer; with the example gaps,
                // min(100, 780) = 100 is below min(300, 1420) = 300, so horizontalSnap sends the
                // view left. A tie picks verticalSnap.
                if (distanceHorizontal < distanceVertical) {
                    val (x, y) = horizontalSnap(startX, deltas, startY)
                    targetX = x
                    targetY = y
                } else {
                    val (x, y) = verticalSnap(startY, deltas, startX)
                    targetX = x
                    targetY = y
                }
            }
            else -> Unit
        }

        if (!isEdge) {
            params.x = targetX
            params.y = targetY
            windowManager.updateViewLayout(view, params)
            return
        }

        if (startX == targetX && startY == targetY) return

        // Listeners are removed before cancel so the old set's end callback does not run when it
        // is cut short.
        snapAnimator?.apply {
            removeAllListeners()
            cancel()
        }

        val xAnimator = ValueAnimator.ofInt(startX, targetX)
        xAnimator.addUpdateListener(PositionUpdateListener(0, this, params))

        val yAnimator = ValueAnimator.ofInt(startY, targetY)
        yAnimator.addUpdateListener(PositionUpdateListener(1, this, params))

        // Both axes move together over 200 ms, speeding up towards the end; isAnim stays true from
        // start to end.
        snapAnimator = AnimatorSet().apply {
            playTogether(xAnimator, yAnimator)
            interpolator = AccelerateInterpolator(1.5f)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    config.isAnim = true
                }

                override fun onAnimationEnd(animator: Animator) {
                    config.isAnim = false
                }
            })
            duration = 200L
            start()
        }
    }

    /**
     * Picks the side with the smaller gap, left on a tie, and pulls y into the margin only when it
     * is nearer than edgeMargin to the top or bottom.
     */
    private fun horizontalSnap(startX: Int, deltas: Rect, startY: Int): Pair<Int, Int> {
        val targetX = if (deltas.left > deltas.right) {
            screenWidth - view.width - edgeMargin
        } else {
            edgeMargin
        }
        val targetY = when {
            deltas.top < edgeMargin -> edgeMargin
            deltas.bottom < edgeMargin -> screenHeight - view.height - edgeMargin
            else -> startY
        }
        return Pair(targetX, targetY)
    }

    /**
     * Mirrors horizontalSnap: picks top or bottom by the smaller gap, top on a tie, and pulls x in
     * only near a side.
     */
    private fun verticalSnap(startY: Int, deltas: Rect, startX: Int): Pair<Int, Int> {
        val targetY = if (deltas.top > deltas.bottom) {
            screenHeight - view.height - edgeMargin
        } else {
            edgeMargin
        }
        val targetX = when {
            deltas.left < edgeMargin -> edgeMargin
            deltas.right < edgeMargin -> screenWidth - view.width - edgeMargin
            else -> startX
        }
        return Pair(targetX, targetY)
    }

    // axis 0 moves the view horizontally, axis 1 vertically
    private class PositionUpdateListener(
        private val axis: Int,
        private val dragger: FloatingViewDragger,
        private val params: WindowManager.LayoutParams
    ) : ValueAnimator.AnimatorUpdateListener {
        /**
         * Each frame writes the animated int into the shared params and runs a relayout; because
         * both listeners share params, every update also carries the other axis's latest value.
         */
        override fun onAnimationUpdate(animator: ValueAnimator) {
            when (axis) {
                0 -> {
                    val value = animator.animatedValue as Int
                    params.x = value
                    dragger.windowManager.updateViewLayout(dragger.view, params)
                }
                1 -> {
                    val value = animator.animatedValue as Int
                    params.y = value
                    dragger.windowManager.updateViewLayout(dragger.view, params)
                }
            }
        }
    }
}
