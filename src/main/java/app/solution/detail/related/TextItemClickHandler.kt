/*
 * Handles a text row click by opening the first related item in the presenter's `chapterInfo`
 * whose `itemId` string equals the row id. Nothing happens if no item matches.
 */
package app.solution.detail.related

import com.fenrozo.business.solution.detail.base.SolutionBaseDetailPresenter
import com.fenrozo.commonbusiness.feed.common.SolutionTextViewItem

class TextItemClickHandler(private val presenter: SolutionBaseDetailPresenter<*>) : (SolutionTextViewItem) -> Unit {
    override fun invoke(item: SolutionTextViewItem) {
        presenter.chapterInfo?.items?.firstOrNull { it.itemId.toString() == item.id }?.let {
            presenter.openSolutionDetail(it)
        }
    }
}
