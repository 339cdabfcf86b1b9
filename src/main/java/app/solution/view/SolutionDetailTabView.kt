/*
 * Tab label view that switches its title colour and its root's selection state together when
 * setSelectedState is called.
 */
package app.solution.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.ss.android.tutoring.R

class SolutionDetailTabView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attr, defStyleAttr)
{
    private val selectedColor: Int
    private val unselectedColor: Int

    init {
        LayoutInflater.from(context).inflate(R.layout.solution_detail_tab_view, this)
        // Both colours are resolved once at construction, so setSelectedState only swaps between
        // them: white when selected, the brand colour otherwise.
        selectedColor = context.resources.getColor(R.color.white)
        unselectedColor = context.resources.getColor(R.color.brand_color)
    }

    public fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    public fun setSelectedState(selected: Boolean) {
        // Marking the root selected lets a state-based background on it follow the tab, while the
        // title colour has to be set by hand below.
        findViewById<FrameLayout>(R.id.fl_root).isSelected = selected
        if (selected) {
            findViewById<TextView>(R.id.tv_title).setTextColor(selectedColor)
        } else {
            findViewById<TextView>(R.id.tv_title).setTextColor(unselectedColor)
        }
    }
}
