/*
 * Tracks which step positions of a RecyclerView are expanded and runs the fold and unfold
 * transitions for step items. toggleStep updates selectedStepSet and expandedPosition, then calls
 * foldStep or unfoldStep. These either animate height and alpha through FoldAnimations or switch
 * visibilities at once. bindStep replays the stored state without animation when an item is bound.
 * The listeners keep holders from being recycled during animations and update the shared animating
 * flag. The toggle listener is held weakly and cast to the detail fragment to refresh the cover
 * state and log a check event.
 */
package app.solution.fold

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.touch.TouchDelegateBuilder
import app.solution.detail.ai.AiSolutionStepViewHolder
import solution.detail.ai.AiStepAdapter
import app.solution.detail.ai.AiThumbViewHolder
import solution.detail.ai.SolutionAiDetailFragment
import com.edu.ev.latex.android.LaTeXtView
import com.fenrozo.business.solution.detail.viewitem.SolutionAiDetailContentViewItem
import com.fenrozo.business.solution.widget.AiSolutionDetailStepView
import com.fenrozo.business.solution.widget.SolutionMainRecycleView
import com.ss.android.tutoring.R
import feed.paging.footer.LoadMoreWrapperAdapter
import java.lang.ref.WeakReference

object FoldController {

    /**
     * Adapter positions of expanded steps; bindStep reads it to restore each item, so it must
     * match what is shown. reset clears it.
     */
    var selectedStepSet = mutableSetOf<Int>()
        internal set

    /**
     * Last position that toggleStep expanded, or -1 when none; selectNextStep sets -1 when there
     * is no following item.
     */
    var expandedPosition = -1
        internal set

    var animating = false

    /**
     * Held weakly so this singleton does not keep the listener alive; reset drops it.
     */
    private var toggleListenerRef: WeakReference<ToggleListener>? = null

    fun reset() {
        selectedStepSet.clear()
        expandedPosition = -1
        toggleListenerRef = null
    }

    fun removeSelectedStep(position: Int) {
        selectedStepSet.remove(position)
    }

    fun addSelectedStep(position: Int) {
        if (selectedStepSet.contains(position)) {return}
        selectedStepSet.add(position)
    }

    fun setToggleListener(listener: ToggleListener) {
        toggleListenerRef = WeakReference(listener)
    }

    fun scrollToHolder(holder: RecyclerView.ViewHolder) {
        val recycler = holder.itemView.parent as RecyclerView? ?: return
        val layoutManager = recycler.layoutManager
        val start = (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1
        val end = (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: -1
        val position = holder.adapterPosition
        // Scrolls only when the item lies before the first visible position or at or after the
        // last one; position + 1 brings the following item into view too. Example: visible 3..7,
        // position 7 scrolls to 8, position 5 does nothing. Without a LinearLayoutManager both
        // bounds are -1, so any position of 0 or more scrolls.
        if (position < start || position >= end) {
            recycler.smoothScrollToPosition(position + 1)
        }
    }

    /**
     * When animation is on and both parts exist, the height shrinks to the folded size while the
     * expanded part fades out. FoldAnimationListener then swaps the parts and starts the sub
     * part's fade-in. Otherwise visibilities switch at once, and only the last item's arrow may
     * fade. isFold is set true on return, before any animation ends.
     */
    fun foldStep(holder: RecyclerView.ViewHolder, stepView: AiSolutionDetailStepView?, animation: Boolean) {
        val expandPart = stepView?.expandPart
        val subPart = stepView?.subPart
        // Folded items get a transparent background; unfoldStep sets white.
        holder.itemView.setBackgroundColor(Color.parseColor("#00000000"))
        if (animation && expandPart != null && subPart != null) {
            expandPart.visibility = View.GONE
            subPart.visibility = View.VISIBLE
            // Measure the folded height first, then restore the expanded layout for the animation.
            val heightAnimator = FoldAnimations.createHeightAnimator(holder)
            expandPart.visibility = View.VISIBLE
            subPart.visibility = View.GONE

            // Not started here; FoldAnimationListener starts it after the set ends, so the sub
            // part fades in only once the height has shrunk.
            val subAlphaTo1Animation = ObjectAnimator.ofFloat(subPart, View.ALPHA, 1.0f).apply {
                duration = 400L / 2
                addListener(ExpandArrowListener(stepView!!, holder, holder))
            }
            val expandAlphaTo0Animation = ObjectAnimator.ofFloat(expandPart, View.ALPHA, 0.0f).apply {
                duration = 400L / 2
                addListener(FoldAnimations.HolderStateListener(holder))
            }
            val animatorSet = AnimatorSet()
            // Height (300 ms) and fade-out (200 ms) run together, so the set ends after 300 ms.
            animatorSet.playTogether(heightAnimator, expandAlphaTo0Animation)
            animatorSet.addListener(FoldAnimationListener(stepView!!, expandPart, subPart, subAlphaTo1Animation))
            animatorSet.start()
        } else {
            // Animated path when stepView or one of its parts is null: the last item's arrow fades
            // out, and FoldArrowListener hides it at the end.
            if (animation) {
                stepView?.lastItemFoldArrow?.alpha = 1.0f
                ObjectAnimator.ofFloat(stepView?.lastItemFoldArrow, View.ALPHA, 0.0f).apply {
                    duration = 300
                    addListener(FoldArrowListener(stepView, holder, holder, stepView?.lastItemFoldArrow))
                    start()
                }
            } else {
                stepView?.lastItemFoldArrow?.visibility = View.GONE
            }
            expandPart?.visibility = View.GONE
            subPart?.visibility = View.VISIBLE
            expandPart?.alpha = 0.0f
            // Height returns to wrap-content, so no height left from an earlier animation stays
            // applied; the parent then lays out again.
            holder.itemView.layoutParams = holder.itemView.layoutParams.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            stepView?.parent?.requestLayout()
        }
        stepView?.isFold = true
    }

    /**
     * Sets isFold false and animating true at once. With animation and both parts, the height
     * grows to the expanded size while the expanded part fades in over 400 ms, and the scroll
     * waits for the set to end. Otherwise visibilities switch and the scroll happens right away.
     * Both paths widen the touch areas of the next-step and last-item arrows by 16 on each side.
     */
    fun unfoldStep(holder: RecyclerView.ViewHolder, stepView: AiSolutionDetailStepView?, animation: Boolean) {
        stepView?.isFold = false
        animating = true
        val expandPart = stepView?.expandPart
        val subPart = stepView?.subPart
        holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFFFF"))
        if (animation && expandPart != null && subPart != null) {
            // Set before createHeightAnimator so the measured end height is the expanded height.
            expandPart.visibility = View.VISIBLE
            subPart.visibility = View.GONE
            val heightAnimator = FoldAnimations.createHeightAnimator(holder)
            val expandAlphaTo1Animation = ObjectAnimator.ofFloat(expandPart, View.ALPHA, 1.0f).apply {
                duration = 400
                addListener(FoldAnimations.HolderStateListener(holder))
            }
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(heightAnimator, expandAlphaTo1Animation)
            // The arrow passed is expandArrow, so ClickableStateListener disables it while the set
            // runs.
            animatorSet.addListener(UnfoldArrowListener(holder, stepView!!, holder, stepView.expandArrow))
            animatorSet.start()
        } else {
            if (animation) {
                stepView?.lastItemFoldArrow?.visibility = View.VISIBLE
                stepView?.lastItemFoldArrow?.alpha = 0.0f
                ObjectAnimator.ofFloat(stepView?.lastItemFoldArrow, View.ALPHA, 1.0f).apply {
                    duration = 300
                    addListener(FoldAnimations.ClickableStateListener(holder, stepView?.lastItemFoldArrow))
                    start()
                }
            } else {
                stepView?.lastItemFoldArrow?.visibility = View.VISIBLE
            }
            expandPart?.visibility = View.VISIBLE
            subPart?.visibility = View.GONE
            expandPart?.alpha = 1.0f
            scrollToHolder(holder)
        }

        // Enlarge the touch areas of the arrows inside their containers.
        TouchDelegateBuilder.of(
            stepView?.nextStepArrow,
            stepView?.findViewById<LinearLayout>(R.id.ll_ai_detail_item_root),
        ).expand(16F, 16F, 16F, 16F)
        TouchDelegateBuilder.of(
            stepView?.lastItemFoldArrow,
            stepView?.findViewById<LinearLayout>(R.id.ll_list_step_last),
        ).expand(16F, 16F, 16F, 16F)
    }

    // Does nothing.
    fun onStateChanged(state: Boolean) {}

    /**
     * Has no members; toggleStep casts the registered listener to SolutionAiDetailFragment.
     */
    interface ToggleListener

    /**
     * Handles step taps for holders that are also FoldHolder; with autoExpand on, opening a step
     * folds the one expanded before it.
     */
    class StepClickHandler<VH>() where VH : RecyclerView.ViewHolder, VH : FoldHolder {
        var autoExpand : Boolean = false
        var previousPosition = -1

        /**
         * Acts only when the tapped step is expanded, then toggles the following item, whose
         * holder is taken from the wrapped AiStepAdapter's items. Example: 5 items, tapping 4
         * gives step 5 >= 5, so expandedPosition becomes -1 and nothing toggles.
         */
        fun selectNextStep(holder: VH) {
            val currentPos = holder.adapterPosition
            if (!selectedStepSet.contains(currentPos)) {return}
            val rv = holder.itemView.parent as RecyclerView
            val total = rv.adapter?.itemCount ?: return
            val step = currentPos + 1
            if (step >= total) {
                expandedPosition = -1
                return
            }
            // A missing adapter, wrapped adapter or item holder leaves this null, and the call
            // ends without toggling.
            val nextStepHolder =
                if (step < 0 || total == 0 || step > (total - 1)) null
                else ((holder.itemView.parent as RecyclerView).adapter as LoadMoreWrapperAdapter?)?.wrappedAdapter
                    .let {
                        (it as AiStepAdapter?)?.let {
                            (it.items[step] as SolutionAiDetailContentViewItem?)?.holder
                        }
                    }
            // The next step's view is made unclickable before it is toggled.
            nextStepHolder?.let { it.stepView?.isClickable = false }
            nextStepHolder?.let {
                toggleStep(it as VH)
            }
        }

        /**
         * A selected step is folded and removed. Otherwise it becomes expandedPosition, is added
         * and is unfolded. Example with autoExpand: 2 is expanded and 5 is tapped, so
         * previousPosition is 2 and the set is {2,5}. Step 2 folds if its holder is on screen and
         * is removed either way, leaving {5}. Without autoExpand several steps can stay selected.
         * The fragment behind the toggle listener is updated last.
         */
        fun toggleStep(holder: VH) {
            val position = holder.adapterPosition
            val isSelected = selectedStepSet.contains(position)
            if (isSelected) {
                expandedPosition = -1
                removeSelectedStep(position)
                (holder as AiSolutionStepViewHolder).onBindRotation(true, false)
                foldStep(holder, (holder as? AiSolutionStepViewHolder)?.stepView, true)
            } else {
                // Read before expandedPosition changes; -1 when nothing was expanded, so no holder
                // is found and removing -1 has no effect.
                previousPosition = FoldController.expandedPosition
                expandedPosition = position
                addSelectedStep(position)
                (holder as AiSolutionStepViewHolder).onBindRotation(false, false)
                unfoldStep(holder, (holder as? AiSolutionStepViewHolder)?.stepView, true)
                if (selectedStepSet.size > 1 && autoExpand && previousPosition != position) {
                    val recyclerView = holder.itemView.parent as RecyclerView?
                    recyclerView?.findViewHolderForAdapterPosition(previousPosition)?.let {
                        foldStep(it, (it as AiSolutionStepViewHolder).stepView, true)
                        (it as AiSolutionStepViewHolder).onBindRotation(true, false)
                    }
                    removeSelectedStep(previousPosition)
                }
            }
            // 更新封面图标选中状态，同时修改contentView背景色。
            toggleListenerRef?.get()?.let {
                (it as SolutionAiDetailFragment).let {
                    // A non-empty set tints the floating layout and logs a check event with the
                    // step position, title and subtitle; an empty set makes it transparent.
                    if (selectedStepSet.size > 0) {
                        it.mbFloatingLayout?.setBackgroundColor(Color.parseColor("#0c000000"))
                        val params = HashMap<String,String>()
                        params.put("step_id",(position).toString())
                        params.put("item_id",it.title)
                        params.put("img_url",it.subtitle)
                        it.trackEvent("ai_solve_detail_check", params)
                    } else {
                        it.mbFloatingLayout?.setBackgroundColor(Color.parseColor("#00000000"))
                    }
                    val mainRecycleView = it.requireView().findViewById<SolutionMainRecycleView>(R.id.recycle_view)
                    // Holds the last completely visible position of the main list; only an
                    // AiThumbViewHolder there gets its cover state refreshed.
                    val firstVisiblePosition = (mainRecycleView.layoutManager as LinearLayoutManager?)?.findLastCompletelyVisibleItemPosition()

                    firstVisiblePosition?.let { position ->
                        val viewHolder = mainRecycleView.findViewHolderForAdapterPosition(position)
                            // The return leaves toggleStep, which has no further steps.
                            as? AiThumbViewHolder ?: return

                        viewHolder.updateCoverState(selectedStepSet.size > 0)
                    }
                }
            }
        }

        /**
         * Restores a newly bound item from selectedStepSet without animation, so it matches the
         * stored state at once.
         */
        fun bindStep(holder: VH, position: Int) {
            if (selectedStepSet.contains(position)) {
                unfoldStep(holder, (holder as AiSolutionStepViewHolder).stepView, false)
            } else {
                foldStep(holder, (holder as AiSolutionStepViewHolder).stepView, false)
            }
        }
    }

    /**
     * Has no members; StepClickHandler requires it on its holder type.
     */
    interface FoldHolder

    /**
     * Overrides end and cancel without calling super, so those events only re-enable the expand
     * arrow; the inherited start handler still locks the holder and sets animating.
     */
    private class ExpandArrowListener(
        private val stepView: AiSolutionDetailStepView,
        holder: RecyclerView.ViewHolder,
        superHolder: RecyclerView.ViewHolder
    ) : FoldAnimations.HolderStateListener(superHolder) {
        override fun onAnimationCancel(animation: Animator) {
            stepView.expandArrow.isClickable = true
        }

        override fun onAnimationEnd(animation: Animator) {
            stepView.expandArrow.isClickable = true
        }
    }

    /**
     * On end or cancel of the fold set, it hides the expanded layout and shows the sub part at
     * alpha 0. It then starts the fade-in, clears animating and makes the step view clickable. The
     * expand arrow, disabled at start, is re-enabled by ExpandArrowListener on the fade-in.
     */
    private class FoldAnimationListener(
        private val stepView: AiSolutionDetailStepView,
        private val layout: LinearLayout,
        private val subPart: LaTeXtView,
        private val alphaAnimator: ObjectAnimator
    ) : AnimatorListenerAdapter() {

        override fun onAnimationStart(animation: Animator) {
            stepView.expandArrow.isClickable = false
        }

        override fun onAnimationCancel(animation: Animator?) {
            layout.visibility = View.GONE
            subPart.visibility = View.VISIBLE
            layout.alpha = 0F
            subPart.alpha = 0F
            alphaAnimator.start()
            animating = false
            stepView.isClickable = true
        }

        override fun onAnimationEnd(animation: Animator) {
            layout.visibility = View.GONE
            subPart.visibility = View.VISIBLE
            layout.alpha = 0F
            subPart.alpha = 0F
            alphaAnimator.start()
            animating = false
            stepView.isClickable = true
        }
    }

    /**
     * Hides the last item's arrow after its fade-out ends or is cancelled, then the base class
     * restores clicks, recyclability and the animating flag.
     */
    private class FoldArrowListener(
        private val stepView: AiSolutionDetailStepView?,
        itemHolder: RecyclerView.ViewHolder,
        holder: RecyclerView.ViewHolder,
        arrow: View?
    ) : FoldAnimations.ClickableStateListener(holder, arrow) {

        override fun onAnimationCancel(animation: Animator) {
            stepView?.lastItemFoldArrow?.visibility = View.GONE
            super.onAnimationCancel(animation)
        }

        override fun onAnimationEnd(animation: Animator) {
            stepView?.lastItemFoldArrow?.visibility = View.GONE
            super.onAnimationEnd(animation)
        }
    }

    /**
     * Scrolls to the unfolded item only on a normal end; a cancel runs just the base class resets.
     */
    private class UnfoldArrowListener(
        private val scrollHolder: RecyclerView.ViewHolder,
        stepView: AiSolutionDetailStepView,
        holder: RecyclerView.ViewHolder,
        arrow: View?
    ) : FoldAnimations.ClickableStateListener(holder, arrow) {
        override fun onAnimationEnd(animator: Animator) {
            scrollToHolder(scrollHolder)
            super.onAnimationEnd(animator)
        }
    }
}
