/*
 * Shows one list with a single row kind chosen at construction. The viewType value is a layout
 * resource id: it is inflated as is and also picks the holder class, and any unlisted layout falls
 * back to BoardItemHolder over that layout. Each holder gets the whole dataList and draws the
 * entry at its position, and the click listener is handed to each holder when it is bound.
 */
package account.personal.ability.select

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.tutoring.R

class SelectAdapter constructor(
    val context: Context?,
    val dataList: List<Any>,
    val viewType: Int,
    multipleSelect: Boolean
) : RecyclerView.Adapter<BaseSelectHolder>() {

    /**
     * Set through setItemClickListener. Holders bound before it is set keep a null listener until
     * they are bound again.
     */
    private var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Every row reports the same type, so all holders come from one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    override fun onViewRecycled(holder: BaseSelectHolder) {
    }

    override fun onViewDetachedFromWindow(holder: BaseSelectHolder) {
    }

    override fun onViewAttachedToWindow(holder: BaseSelectHolder) {
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun onBindViewHolder(holder: BaseSelectHolder, position: Int) {
        holder.listener = itemClickListener
        // The holder passes itself as the viewHolder argument.
        holder.bindData(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSelectHolder {
        val itemView = LayoutInflater.from(context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.account_common_board_select_item -> BoardItemHolder(itemView, dataList)
            R.layout.account_common_class_select_item -> ClassItemHolder(itemView, dataList)
            R.layout.account_common_language_select_item -> LanguageItemHolder(itemView, dataList)
            R.layout.account_common_gender_select_item -> GenderItemHolder(itemView, dataList)
            R.layout.account_common_role_select_item -> RoleItemAdapter(itemView, dataList)
            else -> BoardItemHolder(itemView, dataList)
        }
    }

}
