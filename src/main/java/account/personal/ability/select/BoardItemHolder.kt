/*
 * Draws one board option row and reports taps on it. bindData reads the row's
 * ProfileBoardSelectData from the inherited dataList, shows its content and picks the selected or
 * unselected text colour and background. Taps on the row container reach listener.onItemClick with
 * the holder's adapter position.
 */
package account.personal.ability.select

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseApplication
import app.common.util.CommonUtils
import app.profile.model.ProfileBoardSelectData
import app.util.StringUtils
import com.ss.android.tutoring.R

class BoardItemHolder(itemView: View, dataList: List<Any?>?) :
    BaseSelectHolder(itemView, dataList) {
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun bindData(holder: RecyclerView.ViewHolder, position: Int) {
        // An empty or null list, or an item of another type, leaves the views as they were, but
        // the tap listener below is still attached.
        if (!dataList.isNullOrEmpty()) {
            if (dataList?.get(position) is ProfileBoardSelectData) {
                val selectData = dataList!![position] as ProfileBoardSelectData
                val reminderType = selectData.content
                holder.itemView?.findViewById<TextView>(R.id.tv_board_item)?.setText(reminderType)
                // Both branches set colour and background, so a recycled row never keeps the style
                // of the item it showed before.
                if (selectData.isSelect) {
                    holder.itemView?.findViewById<TextView>(R.id.tv_board_item)
                        ?.setTextColor(Color.WHITE)
                    holder.itemView?.findViewById<RelativeLayout>(R.id.relati_board_item)
                        ?.setBackgroundResource(R.drawable.ui_standard_common_class_select_item_bg_select_ripple)
                } else {
                    holder.itemView?.findViewById<TextView>(R.id.tv_board_item)?.let {
                        StringUtils.setTextColorRes(
                            BaseApplication.appContext,
                            R.color.text01,
                            it
                        )
                    }
                    holder.itemView?.findViewById<RelativeLayout>(R.id.relati_board_item)
                        ?.setBackgroundResource(R.drawable.ui_standard_common_class_select_item_bg_ripple)
                }
            }
        }

        holder.itemView?.findViewById<RelativeLayout>(R.id.relati_board_item)?.let {
            CommonUtils.setOnClickListenerSafe(
                it,
                clickListener
            )
        }
    }

    @SuppressLint("NonConstantResourceId")
    val clickListener = View.OnClickListener { v ->
        val index: Int = this@BoardItemHolder.adapterPosition
        if (listener == null || index < 0) {
            return@OnClickListener
        }
        when (v?.id) {
            R.id.relati_board_item -> listener!!.onItemClick(index)
        }
    }
}
