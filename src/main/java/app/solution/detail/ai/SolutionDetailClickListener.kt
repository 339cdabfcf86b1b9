/*
 * Opens the full solution screen for an AI solution card on click.
 */
package app.solution.detail.ai

import android.view.View
import com.fenrozo.business.solution.detail.viewitem.AiSolutionViewItem
import com.fenrozo.commonbusiness.service.solution.ISolutionService
import app.service.locator.ServiceLocator
import app.base.BaseApplication
import app.detail.model.SolutionDetailParams

internal class SolutionDetailClickListener(
    private val item: AiSolutionViewItem?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Fetches the solution service from ServiceLocator on each click, then starts the detail
        // screen with the application context and the item's solution.
        val solutionService = ServiceLocator.getService(
            ISolutionService::class.java)
        solutionService.enterSolutionDetailActivity(
            BaseApplication.instance,
            SolutionDetailParams(entity = item?.solution)
        )
    }
}
