/*
 * Base holder that lets the adapter bind any row through one bind call.
 */
package submit.succeed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.profile.model.ProfileCommonSelectData

abstract class ItemHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    abstract fun bind(data: ProfileCommonSelectData<Any>, position: Int)
}
