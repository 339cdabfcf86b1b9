/*
 * Base for the SelectAdapter holders. It exposes itemView as the LayoutContainer view, each holder
 * shares the adapter's whole list and binds by position, and the adapter fills in listener just
 * before each bindData call.
 */
package account.personal.ability.select

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

abstract class BaseSelectHolder(itemView: View, var dataList: List<Any?>?) : RecyclerView.ViewHolder(itemView),
    LayoutContainer {
    override val containerView: View?
        get() = itemView


    var listener: SelectAdapter.OnItemClickListener? = null

    abstract fun bindData(viewHolder: RecyclerView.ViewHolder, position: Int)
}
