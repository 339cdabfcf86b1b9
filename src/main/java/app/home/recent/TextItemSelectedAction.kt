/*
 * Opens the detail of the presenter's first solution item whose type and itemId, joined as text,
 * equal the clicked text item's id.
 */
package app.home.recent

import com.fenrozo.business.home.HomePresenter
import com.fenrozo.commonbusiness.feed.common.SolutionTextViewItem

class TextItemSelectedAction(private val presenter: HomePresenter) :
    (SolutionTextViewItem) -> Unit {

    override fun invoke(item: SolutionTextViewItem) {
        for (i in presenter.getSolutionItems()) {
            // Type 1 and itemId 42 give "142"; no match does nothing.
            if (i.type.toString() + "" + i.itemId == item.id) {
                presenter.openSolutionDetail(i)
                break
            }
        }
    }
}
