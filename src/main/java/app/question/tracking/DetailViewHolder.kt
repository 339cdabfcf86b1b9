/*
 * Bare holder, because the adapter only needs the inflated item view.
 */
package app.question.tracking

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {

}
