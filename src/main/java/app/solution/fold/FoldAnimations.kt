/*
 * Builds animators that change a RecyclerView item's height and, through shared listeners, keep
 * its holder from being recycled while they run. createHeightAnimator takes the item's current
 * height as the start and its wrap-content height as the end, so callers must set the item's
 * visibilities before calling it. The listeners also set or clear the shared
 * FoldController.animating flag.
 */
package app.solution.fold

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.Logger

object FoldAnimations {

    internal fun createHeightAnimator(holder: RecyclerView.ViewHolder): Animator {
        val itemView = holder.itemView
        val recyclerView = itemView.parent as View?
        val beginHeight = itemView.measuredHeight
        // Remeasures with the parent's width as an upper bound and no height limit, so endHeight
        // is the height the content wants; a missing parent gives width 0.
        itemView.measure(
            View.MeasureSpec.makeMeasureSpec(recyclerView?.measuredWidth ?: 0, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val endHeight = itemView.measuredHeight
        Logger.d("ofItemViewHeight", "start: $beginHeight to end: $endHeight")
        return ValueAnimator.ofInt(beginHeight, endHeight).apply {
            duration = 300L
            addUpdateListener(ViewHeightUpdater(itemView))
            addListener(HolderStateListener(holder))
            // Once the animation ends, the params are set to width -1 (MATCH_PARENT) and
            // endHeight, replacing the last animated value.
            addListener(HeightResetListener(itemView, -1,endHeight))
        }
    }

    private class HeightResetListener(private val view: View,  private val width: Int, private val height: Int) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
                view.layoutParams = view.layoutParams.apply {
                    this.height = this@HeightResetListener.height
                    this.width = this@HeightResetListener.width
                }
        }
    }

    /**
     * Only sets animating to true; other listeners, such as FoldAnimationListener, clear it.
     */
    open class HolderStateListener(protected val holder: RecyclerView.ViewHolder) : AnimatorListenerAdapter() {
        override fun onAnimationCancel(animation: Animator) {
            holder.setIsRecyclable(true)
        }

        override fun onAnimationEnd(animation: Animator) {
            holder.setIsRecyclable(true)
        }

        override fun onAnimationStart(animation: Animator) {
            holder.setIsRecyclable(false)
            FoldController.animating = true
        }
    }

    /**
     * Also disables clicks on the given view while running; a null view leaves only the holder and
     * the animating flag to change.
     */
    open class ClickableStateListener(
        protected val holder: RecyclerView.ViewHolder,
        protected val view: View?
    ) : AnimatorListenerAdapter() {
        override fun onAnimationCancel(animation: Animator) {
            view?.isClickable = true
            holder.setIsRecyclable(true)
            FoldController.animating = false
        }

        override fun onAnimationEnd(animation: Animator) {
            view?.isClickable = true
            holder.setIsRecyclable(true)
            FoldController.animating = false
        }

        override fun onAnimationStart(animation: Animator) {
            view?.isClickable = false
            holder.setIsRecyclable(false)
            FoldController.animating = true
        }
    }
}
