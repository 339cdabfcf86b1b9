/*
 * Sets only a left offset for each grid item, and later columns are pushed further right by a
 * share of the width left over on the screen.
 */
package app.ui.decor

import app.common.utils.density.screenWidth
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseApplication

class GridSpacingDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val padding: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        // Example: screen 1080, padding 40, spanCount 3 and spacing 300 give 140; column 2 then
        // gets 2 * 140 / 6 = 46 after integer division.
        val columnPaddingWidth = screenWidth(BaseApplication.appContext) - padding - spanCount * spacing

        val currentColumn = parent.getChildAdapterPosition(view) % spanCount

        // 剩余宽度按列号分配给左边距
        outRect.left = currentColumn * columnPaddingWidth / (spanCount * 2)
    }
}
