/*
 * Reports an integer pixel value to the view, chosen by whether a solution is loaded and by
 * totalCount.
 */
package com.fenrozo.business.solution.detail

import solution.detail.ai.AiDetailListener
import app.base.BaseApplication
import com.fenrozo.business.solution.detail.base.SolutionBaseDetailPresenter

class SolutionTextDetailPresenter(viewSolution: AiDetailListener) :
    SolutionBaseDetailPresenter<AiDetailListener>(viewSolution) {

    override fun bindData() {
        if (solution != null) {
            // A loaded solution uses 24 dp when totalCount is at most 1, and 8 dp otherwise; with
            // no solution, 12 dp is used. At density 3 these round to 72, 24 and 36 px.
            if (totalCount <= 1) {
                currentView?.onPageChanged((24 * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt())
            } else {
                currentView?.onPageChanged((8 * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt())
            }
        } else {
            currentView?.onPageChanged((12 * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt())
        }
    }
}
