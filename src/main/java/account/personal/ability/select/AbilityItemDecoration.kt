/*
 * Spaces grid cells by their groupIndex inside a group rather than by adapter position, so each
 * group starts its own rows and columns. The left and right offsets split the 16dp gap so that
 * each cell's offsets add up to the same total, and the first row of a group gets a smaller top
 * gap than later rows.
 */
package account.personal.ability.select

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.DensityUtils

class AbilityItemDecoration constructor(
    private val context: Context,
    private val adapter: AbilityAdapter,
    private val spanCount: Int
) : RecyclerView.ItemDecoration() {

    private var horizontalSpacing: Int = DensityUtils.dpToPx(context, 16f).toInt()

    private var rowSpacing: Int = DensityUtils.dpToPx(context, 6f).toInt()

    private var firstRowSpacing: Int = DensityUtils.dpToPx(context, 3f).toInt()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val data = adapter.getItemAt(position)
        // Only items that carry an index inside their group get grid offsets
        val index = data?.groupIndex
        if (index == null || index < 0) return
        // Example: spanCount 3 and groupIndex 4 give row 1, column 1.
        val row = index / spanCount
        val column = index % spanCount
        // With 16dp = 48px and spanCount 3, the left offsets are 48, 32 and 16px for columns 0, 1
        // and 2, so left plus right comes to 64px in every column.
        outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount
        // With the same numbers, this gives right offsets of 16, 32 and 48px for columns 0, 1 and
        // 2.
        outRect.right = (column + 1) * horizontalSpacing / spanCount
        // Only the first row of each group uses the 3dp top gap; later rows use 6dp.
        outRect.top = (if (row == 0) firstRowSpacing else rowSpacing)
    }
}
