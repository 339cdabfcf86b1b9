/*
 * Handles a video row click by opening the first related item in the presenter's `chapterInfo`
 * whose `itemId` string equals the row id. Nothing happens if no item matches.
 */
package app.solution.detail.related

import com.fenrozo.business.solution.detail.base.SolutionBaseDetailPresenter
import com.fenrozo.commonbusiness.feed.common.SolutionVideoViewItem

class VideoItemClickHandler(private val presenter: SolutionBaseDetailPresenter<*>) : (SolutionVideoViewItem) -> Unit {
    override fun invoke(item: SolutionVideoViewItem) {
        presenter.chapterInfo?.items?.firstOrNull { it.itemId.toString() == item.id }?.let {
            presenter.openSolutionDetail(it)
        }
    }
}
