/*
 * A step row for an AI solution list. It inflates one layout that holds two alternative bodies: a
 * regular step (`ll_list_step`) with a collapsible section, and a final step
 * (`ll_list_step_last`). `setIsLastStep` shows one body, hides the other and records the choice in
 * `lastStep`, which makes `expandPart` and `subPart` return null for a final step. The text
 * setters render LaTeX into child views and put a fallback word in place of empty formulas. The
 * view starts folded, with its expandable section hidden; `animateRotation` turns an arrow between
 * two angles.
 */
package com.fenrozo.business.solution.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import app.common.view.TouchDelegateBuilder
import com.edu.ev.latex.android.LaTeXtView
import com.fenrozo.common.uistandard.imageview.PressImageView
import com.ss.android.tutoring.R

class AiSolutionDetailStepView : LinearLayout {

    /**
     * Written only by `setIsLastStep`. It decides whether `expandPart` and `subPart` return a view
     * or null.
     */
    private  var lastStep = false
    /**
     * These accessors look the child up on every read instead of caching it.
     */
    val expandArrow: PressImageView
        get() = findViewById(R.id.iv_step_expand)

    val nextStepArrow:PressImageView
    get() = findViewById(R.id.iv_next_step)

    val lastItemFoldArrow: PressImageView
        get() = findViewById(R.id.iv_last_step_fold)

    /**
     * Null for a final step, even though `ll_step_expand` still exists in the inflated layout.
     */
    val expandPart:LinearLayout?
        get() {
            return if (lastStep){
                null
            }else{
                findViewById( R.id.ll_step_expand)
            }
        }
    /**
     * Set to true by the constructor. Nothing else in this class changes it.
     */
    var isFold:Boolean = false

    val subPart: LaTeXtView?
        get() {
           return if (lastStep){
                null
            }else{
                findViewById(R.id.tv_step_name_fold)
            }
        }


    fun setStepName(name: String?) {
        findViewById<LaTeXtView>(R.id.tv_step_name_fold)?.setLaTeXText(name)
    }

    fun setStepRemark(remark: String?) {
        findViewById<LaTeXtView>(R.id.tv_step_remark)?.setLaTeXText(remark)
    }

    /**
     * A null or empty formula is shown as "Solved". Wrap mode is applied before the text is set.
     */
    fun setLastStepFormula(text: String?){
        var content = text
        if (content.isNullOrEmpty()) {
            content = "Solved"
        }

        findViewById<LaTeXtView>(R.id.tv_last_step_latex)?.setWidthWrapMode(true)
        findViewById<LaTeXtView>(R.id.tv_last_step_latex)?.setLaTeXText(content)
    }

    /**
     * A null or empty value falls back to "Then", as in `setStepFormula`.
     */
    fun setNextStepFormula(text: String?){
        var content = text
        if (content.isNullOrEmpty()) {
            content = "Then"
        }

        findViewById<LaTeXtView>(R.id.tv_next_step_formula)?.setWidthWrapMode(true)
        findViewById<LaTeXtView>(R.id.tv_next_step_formula)?.setLaTeXText(content)
    }

    fun setStepFormula(formula: String?) {
        var content = formula
        if (formula.isNullOrEmpty()) {
            content = "Then"
        }

        findViewById<LaTeXtView>(R.id.tv_step_formula)?.setWidthWrapMode(true)
        findViewById<LaTeXtView>(R.id.tv_step_formula)?.setLaTeXText(content)
    }

    // 是否是最后一步
     fun setIsLastStep(isLastStep: Boolean){
        // Exactly one of the two bodies stays visible. Call this before reading `expandPart` or
        // `subPart`, because they depend on `lastStep`.
        if (isLastStep){
            findViewById<LinearLayout>(R.id.ll_list_step).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_list_step_last).visibility = View.VISIBLE
            lastStep = true
        }else{
            findViewById<LinearLayout>(R.id.ll_list_step).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_list_step_last).visibility = View.GONE
            lastStep = false
        }
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Attaching to this view makes the layout's children its own, which is why every
        // `findViewById` here resolves.
        LayoutInflater.from(context).inflate(R.layout.solution_ai_solution_list_step, this, true)
        findViewById<LaTeXtView>(R.id.tv_step_name_fold).visibility = View.VISIBLE
        findViewById<LaTeXtView>(R.id.tv_step_name_fold).setWidthWrapMode(true)

        // Starts collapsed: the section is both GONE and fully transparent (alpha 0).
        findViewById<LinearLayout>(R.id.ll_step_expand).visibility = GONE
        findViewById<LinearLayout>(R.id.ll_step_expand).alpha = 0f
        findViewById<LaTeXtView>(R.id.tv_step_remark).setWidthWrapMode(true)
        // 扩大touch区域
        TouchDelegateBuilder
            .create(findViewById<PressImageView>(R.id.iv_step_expand), findViewById<LinearLayout>(R.id.ll_list_step))
            .expand(16f, 16f, 16f, 16f)

        // The fold arrow of the final-step body gets the same 16f enlargement on each side,
        // measured against that body.
        TouchDelegateBuilder
            .create(findViewById<PressImageView>(R.id.iv_last_step_fold), findViewById<LinearLayout>(R.id.ll_list_step_last))
            .expand(16f, 16f, 16f, 16f)

        // The next-step arrow is enlarged relative to the item root rather than a step body.
        TouchDelegateBuilder
            .create(findViewById<PressImageView>(R.id.iv_next_step), findViewById<LinearLayout>(R.id.ll_ai_detail_item_root))
            .expand(16f, 16f, 16f, 16f)

        isFold = true


    }

     /**
      * Defaults to the expand arrow. With `animate` false, the duration is 0 and the arrow jumps
      * straight to `toValue`; for example, 0f to 180f flips it at once. Otherwise the decelerating
      * interpolator slows the turn near its end.
      */
     fun animateRotation(imageView: ImageView = findViewById<PressImageView>(R.id.iv_step_expand), fromValue:Float, toValue:Float, animate: Boolean) {
        val animator = ValueAnimator.ofFloat(fromValue, toValue)
        animator.interpolator = DecelerateInterpolator()
        if (!animate){
            animator.duration = 0
        }
        animator.addUpdateListener { animation: ValueAnimator ->
            imageView.rotation = animation.animatedValue as Float
        }
        animator.start()
    }
}
