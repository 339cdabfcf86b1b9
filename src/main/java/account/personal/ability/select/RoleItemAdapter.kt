/*
 * Binds one row of a role-selection list: it fills the title, description and icon from a
 * ProfileRoleSelectData entry, then styles the text and backgrounds as selected or unselected. It
 * also hooks the row's root layout to an OptionItemClickAction that carries this holder and the
 * bound position. All row state comes from the shared dataList held by BaseSelectHolder.
 */
package account.personal.ability.select

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.CommonUtils
import app.base.BaseApplication
import app.profile.model.ProfileRoleSelectData
import com.ss.android.tutoring.R

/**
 * Only entries that are ProfileRoleSelectData are drawn; any other entry type leaves the row's
 * views exactly as an earlier bind left them.
 */
class RoleItemAdapter(itemView: View, list: List<Any>?) :
    BaseSelectHolder(itemView, list) {
    override fun bindData(holder: RecyclerView.ViewHolder, itemPosition: Int) {
        // A null or empty list makes bind a no-op; otherwise itemPosition must be a valid index,
        // since get is not range-checked.
        if (!dataList.isNullOrEmpty()) {
            val data = dataList?.get(itemPosition)
            if (data is ProfileRoleSelectData) {
                val content = data.content
                val desc = data.desc
                holder.itemView.findViewById<TextView>(R.id.tv_role_item)?.text = content
                holder.itemView.findViewById<TextView>(R.id.tv_role_desc)?.text = desc
                // An empty description hides its view entirely, so the row collapses to the title
                // and icon.
                holder.itemView.findViewById<TextView>(R.id.tv_role_desc)?.visibility =
                    if (desc.isEmpty()) View.GONE else View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.iv_role_icon)?.setImageResource(data.drawableResId)
                // Both branches set the same five properties (title colour and typeface,
                // description colour and background, root background), so a recycled row never
                // keeps the other state's look.
                if (data.isSelect) {
                    holder.itemView.findViewById<TextView>(R.id.tv_role_item)?.setTextColor(Color.WHITE)
                    holder.itemView.findViewById<TextView>(R.id.tv_role_item)?.typeface = Typeface.DEFAULT_BOLD
                    holder.itemView.findViewById<TextView>(R.id.tv_role_desc)
                        ?.let { it.setTextColor(BaseApplication.getAppContext().resources.getColor(R.color.white)) }
                    holder.itemView.findViewById<TextView>(R.id.tv_role_desc)
                        ?.setBackgroundResource(R.drawable.account_login_role_prompt_select_text_bg)
                    // Role 1 gets one selected ripple background; every other role value,
                    // including 0, gets the other.
                    val bgRes = if (data.role == 1)
                        R.drawable.ui_standard_common_role_s_select_item_bg_select_ripple
                    else
                        R.drawable.ui_standard_common_role_t_select_item_bg_select_ripple
                    holder.itemView.findViewById<RelativeLayout>(R.id.root_view)?.setBackgroundResource(bgRes)
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_role_item)?.typeface = Typeface.DEFAULT
                    holder.itemView.findViewById<TextView>(R.id.tv_role_item)
                        ?.let { it.setTextColor(BaseApplication.getAppContext().resources.getColor(R.color.text01)) }
                    holder.itemView.findViewById<TextView>(R.id.tv_role_desc)
                        ?.let { it.setTextColor(BaseApplication.getAppContext().resources.getColor(R.color.account_color_FF9900)) }
                    holder.itemView.findViewById<TextView>(R.id.tv_role_desc)
                        ?.setBackgroundResource(R.drawable.account_login_role_prompt_text_bg)
                    holder.itemView.findViewById<RelativeLayout>(R.id.root_view)
                        ?.setBackgroundResource(R.drawable.ui_standard_common_class_select_item_bg_ripple)
                }
                // The icon's selected flag is set on every bind, following data.isSelect in both
                // states.
                holder.itemView.findViewById<ImageView>(R.id.iv_role_icon)?.isSelected = data.isSelect

                // The listener is replaced on each bind and captures the itemPosition of that
                // bind, so a click reports the position the row was last bound at.
                holder.itemView.findViewById<RelativeLayout>(R.id.root_view)?.let {
                    CommonUtils.setOnClickListenerSafe(it, OptionItemClickAction(this, itemPosition))
                }
            }
        }
    }
}
