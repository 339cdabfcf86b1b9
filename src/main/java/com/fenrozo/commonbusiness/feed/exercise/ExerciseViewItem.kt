/*
 * Wraps a mutable SolutionItem model, a selection flag and a click callback for an exercise list,
 * shown through ExerciseViewHolder and the feed_exercise_view_item_layout layout.
 */
package com.fenrozo.commonbusiness.feed.exercise

import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import app.db.solution.SolutionItem
import app.list.adapter.ItemPresenter
import app.list.adapter.ListItem
import app.feed.holder.BaseItemHolder
import app.feed.exercise.ExerciseViewHolder
import com.ss.android.tutoring.R

class ExerciseViewItem : ListItem() {
    var model: SolutionItem? = null
    var isSelected: Boolean = false
    var onClick: (() -> Unit)? = null

    override fun hasChanged(newItem: Any?): Boolean {
        // True when newItem is an ExerciseViewItem whose model kind equals this model's kind. Both
        // models must be set, since !! throws on null.
        return newItem != null
                && (newItem as? ExerciseViewItem)?.let { it.model!!.kind == model!!.kind } == true
    }

    override fun getChangePayload(newItem: ListItem?): Any? {
        return null
    }

    override fun matches(newItem: Any?): Boolean {
        // Always true, for any newItem, null included.
        return true
    }

    companion object {
        @Keep
        @JvmField
        val PRESENTER_CREATOR = object : ItemPresenter<ExerciseViewItem> {

            override fun createHolder(view: View): BaseItemHolder<ExerciseViewItem> = ExerciseViewHolder(view)

            override fun createView(parentViewGroup: ViewGroup): View? = null

            override fun getLayoutId(): Int = R.layout.feed_exercise_view_item_layout
        }
    }
}
