/*
 * Two-state tab switch that animates each change by sliding a drawn overlay and cross-fading the
 * two sides. A tap goes through TabClickListener into selectQuestionTab or selectAiSolveTab, which
 * pass mirrored from/to views to animateSwitch. Its AnimatorSet then calls finishSwitch, which
 * settles visibility, restores backgrounds and alphas, and reports the resulting AnswerType to the
 * listener. While an animation runs, overlayDrawable holds the sliding background, its callback is
 * this view so invalidateDrawable triggers a redraw, and onDraw paints it. selectTab and showTab
 * change visibility at once, without animation.
 */
package com.fenrozo.business.submit

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.base.BaseApplication
import app.common.util.CommonUtils
import app.submit.ui.AnswerType
import app.submit.ui.DrawableBoundsUpdater
import com.fenrozo.common.uistandard.imageview.PressImageView
import com.ss.android.tutoring.R

class SubmitSwitchTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Set through setTabSwitchListener; while null, switches are not reported. Called after
     * selectTab and after an animation that finishSwitch treats as not cancelled.
     */
    private var tabSwitchListener: ((toType: AnswerType) -> Unit)? = null

    /**
     * Non-null only between animateSwitch and finishSwitch, and drawn by onDraw during that span.
     */
    private var overlayDrawable: Drawable? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.submit_switch_tab_layout, this)
        // Index 0 on the question icon routes to selectAiSolveTab, and index 1 on the ai-solve
        // icon routes to selectQuestionTab; see TabClickListener.
        CommonUtils.setAlphaOnPressed(findViewById<PressImageView>(R.id.tab_question_iv), this, TabClickListener(0, this))
        CommonUtils.setAlphaOnPressed(findViewById<PressImageView>(R.id.tab_aisolve_iv), this, TabClickListener(1, this))
    }

    fun selectQuestionTab() {
        // Animates from the question layout to the ai-solve layout with the overlay moving right,
        // so finishSwitch reports AI_SOLVE.
        animateSwitch(
            findViewById<LinearLayout>(R.id.submit_tab_question),
            findViewById<FrameLayout>(R.id.tab_question_selected_layout),
            findViewById<PressImageView>(R.id.tab_aisolve_iv),
            findViewById<LinearLayout>(R.id.submit_tab_aisolve),
            findViewById<FrameLayout>(R.id.tab_aisolve_selected_layout),
            findViewById<PressImageView>(R.id.tab_question_iv),
            true
        )
    }

    fun selectAiSolveTab() {
        // Mirror of selectQuestionTab: goes from the ai-solve layout to the question layout with
        // the overlay moving left, so finishSwitch reports QUESTION.
        animateSwitch(
            findViewById<LinearLayout>(R.id.submit_tab_aisolve),
            findViewById<FrameLayout>(R.id.tab_aisolve_selected_layout),
            findViewById<PressImageView>(R.id.tab_question_iv),
            findViewById<LinearLayout>(R.id.submit_tab_question),
            findViewById<FrameLayout>(R.id.tab_question_selected_layout),
            findViewById<PressImageView>(R.id.tab_aisolve_iv),
            false
        )
    }

    /**
     * animateSwitch makes this view the overlay drawable's callback, so drawable invalidations
     * land here, and the extra invalidate() schedules onDraw to repaint the moving overlay.
     */
    override fun invalidateDrawable(drawable: Drawable) {
        super.invalidateDrawable(drawable)
        invalidate()
    }

    fun setTabSwitchListener(listener: (AnswerType) -> Unit) {
        tabSwitchListener = listener
    }

    /**
     * Jumps straight to toTab without animation and notifies the listener right away.
     */
    fun selectTab(toTab: AnswerType) {
        showTab(toTab)
        tabSwitchListener?.invoke(toTab)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Drawn after super so the overlay appears over what super draws.
        overlayDrawable?.draw(canvas!!)
    }

    /**
     * Only visibility changes here; no animation runs and the listener is not called.
     */
    fun showTab(toTab: AnswerType) {
        if (toTab == AnswerType.QUESTION) {
            CommonUtils.setViewVisible(findViewById(R.id.submit_tab_question))
            CommonUtils.setViewGone(findViewById(R.id.submit_tab_aisolve))
        } else {
            CommonUtils.setViewVisible(findViewById(R.id.submit_tab_aisolve))
            CommonUtils.setViewGone(findViewById(R.id.submit_tab_question))
        }
    }

    private fun animateSwitch(
        fromLayout: View,
        fromSelectedBg: ViewGroup,
        fromIcon: View,
        toLayout: View,
        toSelectedBg: ViewGroup,
        toIcon: View,
        movingRight: Boolean
    ) {
        // Both sides must be visible for the cross-fade; finishSwitch hides one of them
        // afterwards.
        CommonUtils.setViewVisible(fromLayout)
        CommonUtils.setViewVisible(toLayout)

        val animators = ArrayList<Animator>()

        val drawable = ContextCompat.getDrawable(
            BaseApplication.appContext,
            R.drawable.submit_bg_white_alpha_80_36dp
        )

        // The static background is removed so only the moving overlay shows the pill; finishSwitch
        // sets it again.
        fromSelectedBg.background = null
        drawable?.callback = this
        drawable?.setVisible(true, true)

        // Starts exactly over the outgoing selected background, in this view's coordinates.
        drawable?.setBounds(
            fromSelectedBg.left,
            fromSelectedBg.top,
            fromSelectedBg.right,
            fromSelectedBg.bottom
        )

        drawable?.let {
            val from = fromSelectedBg.left
            // The overlay travels the width the background does not cover. Example: view width
            // 300, background left 0 and width 120 give to = 0 + 180 = 180 when moving right, or 0
            // - 180 = -180 when moving left.
            val to = if (movingRight) fromSelectedBg.left + (width - fromSelectedBg.width) else fromSelectedBg.left - (width - fromSelectedBg.width)
            val animator = ValueAnimator.ofInt(from, to)
            // DrawableBoundsUpdater receives the animator, the overlay drawable and the same 250
            // ms used as the duration.
            animator.addUpdateListener(DrawableBoundsUpdater(animator, it, 250))
            animator.duration = 250
            animator.interpolator = AccelerateDecelerateInterpolator()
            animators.add(animator)
        }

        overlayDrawable = drawable

        toSelectedBg.background = null
        // The old side's children and icon fade out while the new side's fade in, all over 250 ms
        // to match the slide.
        animators.add(CommonUtils.animateChildrenAlpha(fromSelectedBg, 1f, 0f, 250))
        animators.add(CommonUtils.animateAlpha(fromIcon, 1f, 0f, 250))
        animators.add(CommonUtils.animateChildrenAlpha(toSelectedBg, 0f, 1f, 250))
        animators.add(CommonUtils.animateAlpha(toIcon, 0f, 1f, 250))

        val animatorSet = AnimatorSet()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit
            override fun onAnimationRepeat(animation: Animator) = Unit
            // A cancelled switch keeps the from layout and skips the listener.
            override fun onAnimationCancel(animation: Animator) {
                finishSwitch(fromLayout, fromSelectedBg, fromIcon, toLayout, toSelectedBg, toIcon, true)
            }
            override fun onAnimationEnd(animation: Animator) {
                finishSwitch(fromLayout, fromSelectedBg, fromIcon, toLayout, toSelectedBg, toIcon, false)
            }
        })

        // All animators run in parallel, so the set ends together with its 250 ms tracks.
        animatorSet.playTogether(animators)
        animatorSet.start()
    }

    private fun finishSwitch(
        fromLayout: View,
        fromSelectedBg: ViewGroup,
        fromIcon: View,
        toLayout: View,
        toSelectedBg: ViewGroup,
        toIcon: View,
        isCancelled: Boolean
    ) {
        // Picks which layout remains visible; the other is set gone.
        if (isCancelled) {
            CommonUtils.setViewVisible(fromLayout)
            CommonUtils.setViewGone(toLayout)
        } else {
            CommonUtils.setViewGone(fromLayout)
            CommonUtils.setViewVisible(toLayout)
        }

        // Undoes animateSwitch's changes on both sides: static backgrounds return and alphas go
        // back to 1, so the next switch starts from full opacity.
        fromSelectedBg.setBackgroundResource(R.drawable.submit_bg_white_alpha_80_36dp)
        CommonUtils.resetChildAlpha(fromSelectedBg)
        fromIcon.setAlpha(1f)

        toSelectedBg.setBackgroundResource(R.drawable.submit_bg_white_alpha_80_36dp)
        CommonUtils.resetChildAlpha(toSelectedBg)
        toIcon.setAlpha(1f)

        // Dropping the overlay and redrawing erases the last frame of the sliding drawable.
        overlayDrawable = null
        invalidate()

        if (!isCancelled) {
            // The reported type comes from comparing toLayout with the question layout; any other
            // layout counts as AI_SOLVE.
            val toTab = if (toLayout == findViewById<LinearLayout>(R.id.submit_tab_question)) AnswerType.QUESTION else AnswerType.AI_SOLVE
            tabSwitchListener?.invoke(toTab)
        }
    }

    /**
     * Maps the index fixed in init to one of the two switch calls.
     */
    class TabClickListener(private val index: Int, private val tab: SubmitSwitchTab) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                0 -> tab.selectAiSolveTab()
                1 -> tab.selectQuestionTab()
                else -> throw NullPointerException()
            }
        }
    }
}
