/*
 * Base for detail rows: a subclass picks its layout with getLayoutRes and fills it in bindView,
 * which bind calls after keeping the holder's view.
 */
package app.question.tracking

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class DetailModel<T>(var item: T) {
    var view: View? = null

    abstract fun getLayoutRes(): Int

    fun bind(holder: RecyclerView.ViewHolder) {
        view = holder.itemView
        bindView(view)
    }

    open fun bindView(view: View?) {}
}
