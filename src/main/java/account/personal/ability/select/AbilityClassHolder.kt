/*
 * Draws one subject cell: the subject name, a selected or unselected look from the row's
 * isSelected flag, and on top of that a verified look with a badge when the subject's status is 2.
 * Each bind sets the colour, background and badge visibility on both paths, so a recycled view
 * does not keep the previous subject's look.
 */
package account.personal.ability.select

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.profile.model.ProfileCommonSelectData
import app.profile.model.SubjectData
import com.ss.android.tutoring.R

class AbilityClassHolder constructor(itemView: View) : AbstractItemHolder(itemView) {

    override fun bindData(data: ProfileCommonSelectData<Any?>, position: Int) {
        val subjectData = data.data
        if (subjectData is SubjectData) {
            itemView.findViewById<TextView>(R.id.tv_class_item)?.setText(subjectData.name)
            // isDone lets the unselected styling run only when the selected branch did not.
            var isDone = false
            if (data.isSelected) {
                itemView.findViewById<TextView>(R.id.tv_class_item)?.setTextColor(Color.WHITE)
                itemView.findViewById<TextView>(R.id.tv_class_item)?.setBackgroundResource(R.drawable.ui_standard_common_class_select_item_bg_select_ripple)
                isDone = true
            }
            if (!isDone) {
                itemView.findViewById<TextView>(R.id.tv_class_item)?.setTextColor(ContextCompat.getColor(itemView.context, R.color.text01))
                itemView.findViewById<TextView>(R.id.tv_class_item)?.setBackgroundResource(R.drawable.ui_standard_common_class_select_item_bg_ripple)
            }
            // Verified subjects get the verified look; the badge is hidden again when the label view is missing
            var isVerifiedShown = false
            // The text colour and background set here replace those chosen above, so a verified
            // subject looks the same whether or not it is selected.
            if (subjectData.status == 2) {
                itemView.findViewById<ImageView>(R.id.iv_class_item_verified)?.visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_class_item)?.setTextColor(Color.WHITE)
                itemView.findViewById<TextView>(R.id.tv_class_item)?.let {
                    it.setBackgroundResource(R.drawable.ui_standard_common_class_select_item_verified_bg_ripple)
                    isVerifiedShown = true
                }
            }
            if (!isVerifiedShown) {
                itemView.findViewById<ImageView>(R.id.iv_class_item_verified)?.visibility = View.GONE
            }
        }
    }
}
