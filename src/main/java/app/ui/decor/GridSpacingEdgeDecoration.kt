/*
 * Splits spacing among grid columns so that the right offset of one item and the left offset of
 * its neighbor add up to the full spacing; includeEdge also pads the outer edges and the top of
 * the first row.
 */
package app.ui.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingEdgeDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount

        if (includeEdge){
            // With spanCount 3 and spacing 30, left/right come out as 30/10, 20/20 and 10/30, so
            // every gap and both edges are 30 wide.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
        }else {
            // The same case without edges gives 0/20, 10/10 and 20/0, so inner gaps stay 30 and
            // outer edges stay 0; top spacing starts from the second row.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }
}
