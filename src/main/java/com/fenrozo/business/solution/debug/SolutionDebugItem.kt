/*
 * Describes one title-and-text row of the solution debug list. PRESENTER_CREATOR gives the list
 * the layout id and the holder for such rows.
 */
package com.fenrozo.business.solution.debug

import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import app.core.business.solution.debug.SolutionDebugHolder
import app.list.adapter.ItemPresenter
import app.list.adapter.ListItem
import app.feed.holder.BaseItemHolder
import com.ss.android.tutoring.R

class SolutionDebugItem(val title: String, val text: CharSequence) : ListItem() {
    /**
     * Returns false for every other item, itself included.
     */
    override fun matches(other: Any?): Boolean = false

    companion object {
        @Keep
        @JvmField
        val PRESENTER_CREATOR = object : ItemPresenter<SolutionDebugItem> {
            override fun getLayoutId() = R.layout.solution_debug_item_layout

            // Returns no ready-made view; the layout id above is the only layout supplied.
            override fun createView(parentViewGroup: ViewGroup): View? = null

            override fun createHolder(view: View): BaseItemHolder<SolutionDebugItem> {
                return SolutionDebugHolder(view)
            }


        }
    }
}
