/*
 * Draws one language option row with a label and an icon, and wires its tap. bindData checks that
 * the inherited dataList entry is a ProfileLanguageSelectData, then sets the text and the icon
 * from drawableResId. It applies the selected or unselected style and attaches a
 * LanguageItemClickAction carrying the bound position.
 */
package account.personal.ability.select

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseApplication
import app.common.util.CommonUtils
import app.profile.model.ProfileLanguageSelectData
import app.util.StringUtils
import com.ss.android.tutoring.R

class LanguageItemHolder(itemView: View, dataList: List<Any?>?) : BaseSelectHolder(itemView, dataList) {
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun bindData(holder: RecyclerView.ViewHolder, position: Int) {
        // An empty list or a non-language item skips everything, leaving whatever text, icon,
        // style and tap handler the recycled row had.
        if (!dataList.isNullOrEmpty()) {
            val abst = dataList?.get(position);
            if (abst is ProfileLanguageSelectData) {
                val content = abst.content
                holder.itemView.findViewById<TextView>(R.id.tv_language_item)?.setText(content)
                holder.itemView.findViewById<ImageView>(R.id.iv_language_icon)?.setImageResource(abst.drawableResId)
                if (abst.isSelect) {
                    holder.itemView.findViewById<TextView>(R.id.tv_language_item)?.setTextColor(Color.WHITE)
                    // Selected rows get white text on the select background; unselected rows fall
                    // back to text01 on the plain one.
                    holder.itemView.findViewById<LinearLayout>(R.id.root_view)?.setBackgroundResource(R.drawable.ui_standard_common_class_select_item_bg_select_ripple)
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_language_item)?.let { StringUtils.setTextColorRes(BaseApplication.appContext, R.color.text01, it) }
                    holder.itemView.findViewById<LinearLayout>(R.id.root_view)?.setBackgroundResource(R.drawable.ui_standard_common_class_select_item_bg_ripple)
                }
                // A new click action is made on each bind, so the reported index is the one from
                // the latest bind.
                holder.itemView.findViewById<LinearLayout>(R.id.root_view)?.let {
                    CommonUtils.setOnClickListenerSafe(
                        it,
                        LanguageItemClickAction(this, position)
                    )
                }
            }
        }
    }
}
