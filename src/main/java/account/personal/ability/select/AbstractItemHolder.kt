/*
 * Base for view holders that bind one ProfileCommonSelectData item, given with its position;
 * subclasses do the drawing.
 */
package account.personal.ability.select

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.profile.model.ProfileCommonSelectData

abstract class AbstractItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindData(data: ProfileCommonSelectData<Any?>, position: Int)
}
