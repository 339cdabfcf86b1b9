/*
 * Routes the result of a submitted item search to the right screen: the solution detail page, a
 * single AI solution, or a no-result page. handleSearchResult acts only on NO_ANSWER or COMPLETED
 * statuses. When regular items exist, it adds the AI results to the submitted entity and opens the
 * detail page. When there are no items, it opens the first AI result through openSolutionDetail.
 * When both are empty, it goes to the no-result route. Both detail paths reach the screen through
 * the solution service taken from the service locator.
 */
package app.solution.search

import android.content.Context
import android.os.Bundle
import app.common.util.toAiSolutionEntity
import app.detail.model.SolutionDetailParams
import app.router.Router
import app.search.model.SubmitItemSearch
import app.service.locator.ServiceLocator
import com.bytedance.common.utility.Logger
import com.welsato.h.model_formula.proto.Model_Formula.FormulaData
import com.welsato.h.model_item_search.proto.Model_ItemSearch.ItemSearchStatus
import com.fenrozo.commonbusiness.service.solution.ISolutionService

object SearchResultHandler {
    /**
     * show solution details by [data]
     * */
    fun openSolutionDetail(context: Context, data: FormulaData?) {
        // A null data opens nothing.
        data?.let {
            val solutionEntity = it.toAiSolutionEntity()
            val solutionService = ServiceLocator.getService(ISolutionService::class.java)
            solutionService.enterSolutionDetailActivity(
                context, SolutionDetailParams(entity = solutionEntity)
            )
        }
    }

    /**
     * handle search and recognize result
     * */
    fun handleSearchResult(
        context: Context, submitEntity: SubmitItemSearch, aiSearchResult: List<FormulaData>
    ) {
        when (submitEntity.status) {
            ItemSearchStatus.NO_ANSWER, ItemSearchStatus.COMPLETED -> {
                // A null items list counts as zero. For example, items of size 2 take this branch,
                // while null or empty items fall through to the AI-only or no-result cases.
                if (submitEntity.items?.size ?: 0 > 0) {
                    //add ai search solutions first
                    aiSearchResult.forEach {
                        val solutionEntity = it.toAiSolutionEntity()
                        // If aiSolutionEntity is null, the converted AI solutions are dropped
                        // without notice, but the detail page still opens.
                        submitEntity.aiSolutionEntity?.add(solutionEntity)
                    }
                    // show search result page
                    val solutionService = ServiceLocator.getService(ISolutionService::class.java)
                    solutionService.enterSolutionDetailActivity(
                        context,
                        SolutionDetailParams(entity = submitEntity, bookmarkSourceType = 1)
                    )
                } else if (aiSearchResult.size > 0) {
                    // if search result is null, only has ai search solution, open ai solution
                    openSolutionDetail(context, aiSearchResult[0])
                } else {
                    // show search no result page
                    val bundle = Bundle()
                    // The no-result screen gets the submitted entity as a Parcelable under this
                    // key, so the reading side must use the same key.
                    bundle.putParcelable("solution_search_result", submitEntity)
                    val builder = Router.buildRoute(context, "//solution/search_no_result")
                    builder.intent.putExtras(bundle)
                    builder.open()
                }
            }
            else -> {
                // Any other status opens no screen and only logs an error with the search id.
                Logger.e("handleSearchResult", ":error${submitEntity.searchId}")
            }
        }
    }
}
