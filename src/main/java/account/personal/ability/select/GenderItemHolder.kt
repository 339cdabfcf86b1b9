/*
 * Draws one gender option row and wires its tap. bindData reads the ProfileGenderSelectData at the
 * position from the inherited dataList, shows its content, and applies the selected or unselected
 * text colour and root background. It then attaches a GenderItemClickAction that reports that
 * position to the listener.
 */
package account.personal.ability.select

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseApplication
import app.common.util.CommonUtils
import app.profile.model.ProfileGenderSelectData
import app.util.StringUtils
import com.ss.android.tutoring.R

class GenderItemHolder(itemView: View, dataList: List<Any?>?) :
    BaseSelectHolder(itemView, dataList) {
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun bindData(holder: RecyclerView.ViewHolder, position: Int) {
        // Unlike the board and class holders, nothing here, including the tap handler, is set when
        // the list is empty or the item has another type.
        if (!dataList.isNullOrEmpty()) {
            if (dataList?.get(position) is ProfileGenderSelectData) {
                val selectData = dataList!![position] as ProfileGenderSelectData
                val content = selectData.content
                holder.itemView.findViewById<TextView>(R.id.tv_gender_item)?.setText(content)
                if (selectData.isSelect) {
                    holder.itemView.findViewById<TextView>(R.id.tv_gender_item)?.setTextColor(Color.WHITE)
                    holder.itemView.findViewById<LinearLayout>(R.id.root_view)
                        ?.setBackgroundResource(R.drawable.ui_standard_common_class_select_item_bg_select_ripple)
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_gender_item)?.let {
                        StringUtils.setTextColorRes(BaseApplication.appContext, R.color.text01, it)
                    }
                    holder.itemView.findViewById<LinearLayout>(R.id.root_view)
                        ?.setBackgroundResource(R.drawable.ui_standard_common_class_select_item_bg_ripple)
                }
                // The position is fixed when the row is bound, so a tap reports the index from the
                // last bind, not the current adapter position.
                holder.itemView.findViewById<LinearLayout>(R.id.root_view)?.let {
                    CommonUtils.setOnClickListenerSafe(
                        it,
                        GenderItemClickAction(this, position)
                    )
                }
            }
        }
    }

}
