/*
 * Vertical layout that rebuilds its children on each setNotice call. It shows a bold title
 * followed by one row per subtitle string, and each row is a dot image beside a wrapping text.
 */
package com.fenrozo.business.solution.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.DensityUtils
import com.ss.android.tutoring.R

class CustomlNoticeView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    fun setNotice(title: String?, subTitleList: List<String>) {
        // Clearing first makes repeated calls replace the notice instead of appending to it.
        removeAllViews()
        val titleText = TextView(context).apply {
            // A null title still adds an empty title view.
            text = title
            setTextColor(Color.parseColor("#ff3f4e73"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setTypeface(typeface, Typeface.BOLD)
        }
        addView(titleText)

        // An empty list leaves only the title.
        subTitleList.forEach {
            val subjectLayout = LinearLayout(context).apply {
                val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                // Each row gets an 8dp gap above it.
                layoutParams.topMargin = DensityUtils.dpToPx(context, 8f).toInt()
                this.layoutParams = layoutParams
            }

            val imageParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            val imageView = ImageView(context).apply {
                setBackgroundResource(R.drawable.solution_online_answer_list_item_notice_view_text_dot)
                imageParams.rightMargin = DensityUtils.dpToPx(context, 8f).toInt()
                layoutParams = imageParams
            }
            subjectLayout.addView(imageView)

            val subjectText = TextView(context).apply {
                text = it
                setTextColor(Color.parseColor("#ff8790a7"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                setSingleLine(false)
            }
            subjectLayout.addView(subjectText)

            // Pushes the dot down by half a text line so it sits near the middle of the first
            // line. For example, a lineHeight of 40px gives a 20px margin. The params object is
            // already on the dot, so the value is used when the row is laid out.
            imageParams.topMargin = subjectText.lineHeight / 2
            addView(subjectLayout)
        }
    }
}
