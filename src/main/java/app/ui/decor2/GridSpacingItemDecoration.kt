/*
 * Spaces grid cells by splitting each gap by column (adapter position modulo spanCount);
 * includeEdge adds full spacing on outer sides and above the first row.
 */
package app.ui.decor2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean
) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val someNumBack = parent.getChildAdapterPosition(view)
        val someNumBase = someNumBack % this.spanCount
        if (this.includeEdge) {
            // Example with 3 spans and spacing 30: the columns get left/right 30/10, 20/20 and
            // 10/30, so every inner gap and outer edge is 30.
            outRect.left = this.spacing - this.spacing * someNumBase / this.spanCount
            outRect.right = this.spacing * (someNumBase + 1) / this.spanCount
            if (someNumBack < this.spanCount) {
                outRect.top = this.spacing
            }
            outRect.bottom = this.spacing
            return
        }
        // Without edges the same example gives 0/20, 10/10 and 20/0, so inner gaps stay 30 and the
        // sides are flush, and every row after the first gets top spacing.
        outRect.left = this.spacing * someNumBase / this.spanCount
        outRect.right = this.spacing - this.spacing * (someNumBase + 1) / this.spanCount
        if (someNumBack >= this.spanCount) {
            outRect.top = this.spacing
        }
    }
}
