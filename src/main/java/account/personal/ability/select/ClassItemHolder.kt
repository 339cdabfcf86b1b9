/*
 * Draws one class option row and reports taps on it. bindData takes the ProfileClassSelectData at
 * the given position from the inherited dataList, shows its content and applies the selected or
 * unselected style. Taps go through a ClassItemClickHandler that forwards to clickListener, which
 * calls listener.onItemClick.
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
import app.profile.model.ProfileClassSelectData
import app.util.StringUtils
import com.ss.android.tutoring.R

class ClassItemHolder(itemView: View, dataList: List<Any?>?) :
    BaseSelectHolder(itemView, dataList) {
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun bindData(holder: RecyclerView.ViewHolder, position: Int) {
        // With no list, or a non-class item at this position, nothing is drawn, though the tap
        // handler is still set.
        if (!dataList.isNullOrEmpty()) {
            if (dataList?.get(position) is ProfileClassSelectData) {
                val selectData = dataList!![position] as ProfileClassSelectData
                val reminderType = selectData.content
                holder.itemView?.findViewById<TextView>(R.id.tv_class_item)?.setText(reminderType)
                // Selected rows get white text and the select background; others get text01 and
                // the plain one, which resets any style left by recycling.
                if (selectData.isSelect) {
                    holder.itemView?.findViewById<TextView>(R.id.tv_class_item)
                        ?.setTextColor(Color.WHITE)
                    holder.itemView?.findViewById<RelativeLayout>(R.id.relati_class_item)
                        ?.setBackgroundResource(R.drawable.ui_standard_common_class_select_item_bg_select_ripple)
                } else {
                    holder.itemView?.findViewById<TextView>(R.id.tv_class_item)?.let {
                        StringUtils.setTextColorRes(
                            BaseApplication.appContext,
                            R.color.text01,
                            it
                        )
                    }
                    holder.itemView?.findViewById<RelativeLayout>(R.id.relati_class_item)
                        ?.setBackgroundResource(R.drawable.ui_standard_common_class_select_item_bg_ripple)
                }
            }
        }
        holder.itemView?.findViewById<RelativeLayout>(R.id.relati_class_item)?.let {
            CommonUtils.setOnClickListenerSafe(
                it,
                ClassItemClickHandler(this)
            )
        }
    }

    @SuppressLint("NonConstantResourceId")
    val clickListener = View.OnClickListener { v ->
        val index: Int = this@ClassItemHolder.adapterPosition
        if (listener == null || index < 0) {
            return@OnClickListener
        }
        when (v?.id) {
            R.id.relati_class_item -> listener!!.onItemClick(index)
        }
    }
}
