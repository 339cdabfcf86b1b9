/*
 * Binds a chapter title row in the solution list. The exercise count is formatted into a string
 * resource as the row's name. When there are more than four exercises, a view-all link appears
 * that opens the chapter page for the bound model.
 */
package app.solution.view.chapter

import app.router.Router
import android.view.View
import android.widget.TextView
import app.base.BaseApplication
import app.common.util.click
import app.feed.holder.BaseItemHolder
import app.list.adapter.ListItem
import app.solution.relateditem.RelatedItem
import app.ui.click.touchDelegateHelperFor
import com.fenrozo.business.solution.widget.viewitem.SolutionChapterTitleViewItem
import com.fenrozo.common.uistandard.textview.PressTextView
import com.ss.android.tutoring.R
import kotlinx.android.extensions.LayoutContainer

class ChapterTitleViewHolder(override val containerView: View) : BaseItemHolder<SolutionChapterTitleViewItem>(containerView), LayoutContainer {
    override fun onBindItem(item: SolutionChapterTitleViewItem?) {
        (item as SolutionChapterTitleViewItem?)?.let { viewItem ->
            containerView.findViewById<TextView>(R.id.exercise_name)?.let { name ->
                name.text = String.format(BaseApplication.instance.getString(R.string.solution_more_exercise_count), viewItem.model?.count)
            }
            // A missing model or count counts as 0, so the link stays hidden; a count of 5 shows
            // it and a count of 4 hides it.
            if ((viewItem.model?.count ?: 0L) > 4L) {
                containerView.findViewById<PressTextView>(R.id.tv_view_all).visibility = View.VISIBLE
                containerView.findViewById<PressTextView>(R.id.tv_view_all)?.click {
                    openChapterDetail(viewItem.model)
                }
                // Enlarges the link's touchable area by 24 on every side through the
                // touch-delegate helper.
                containerView.findViewById<PressTextView>(R.id.tv_view_all)?.let { viewAll ->
                    viewAll.touchDelegateHelperFor(2).expandBy(
                        24f, 24f, 24f, 24f
                    )
                }
            } else {
                // INVISIBLE rather than GONE keeps the link's space, so the row's layout does not
                // shift between rows with and without the link.
                containerView.findViewById<PressTextView>(R.id.tv_view_all).visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Builds the chapter route, attaches the bound model under the chapter item extra key and
     * opens it.
     */
    private fun openChapterDetail(data: RelatedItem?) {
        val route = Router.buildRoute(BaseApplication.instance, "//solution/chapter")
        route.intent.putExtra("key_solution_chapter_item", data)
        route.open()
    }
}
