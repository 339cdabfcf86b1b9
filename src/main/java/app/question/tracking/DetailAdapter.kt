/*
 * Displays a mixed list of DetailModel rows: each model's layout resource doubles as its view
 * type, onCreateViewHolder inflates that layout, and onBindViewHolder passes the holder back to
 * the model at that position.
 */
package app.question.tracking

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class DetailAdapter : RecyclerView.Adapter<DetailViewHolder>() {

    var items: MutableList<DetailModel<*>> = arrayListOf()

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Stable ids come from each model's hashCode, as enabled in init.
     */
    override fun getItemId(position: Int): Long = items[position].hashCode().toLong()

    override fun getItemViewType(position: Int): Int = items[position].getLayoutRes()

    override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
        items[position].bind(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
        // viewType is the layout id returned by getItemViewType, so it can be inflated directly.
        return DetailViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
    }
}
