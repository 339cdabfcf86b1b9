/*
 * Opens the detail of the presenter's first solution item whose type and itemId, joined as text,
 * equal the clicked video item's id.
 */
package app.home.recent

import com.fenrozo.business.home.HomePresenter
import com.fenrozo.commonbusiness.feed.common.SolutionVideoViewItem

class VideoItemSelectedAction(private val presenter: HomePresenter) : (SolutionVideoViewItem) -> Unit {

    override fun invoke(item: SolutionVideoViewItem) {
        for (i in presenter.getSolutionItems()) {
            // Type 2 and itemId 7 give "27"; no match does nothing.
            if (i.type.toString() + "" + i.itemId == item.id) {
                presenter.openSolutionDetail(i)
                break
            }
        }
    }
}
