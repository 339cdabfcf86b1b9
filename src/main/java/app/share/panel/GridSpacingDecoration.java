/*
 * Adds horizontal gaps between the items of a RecyclerView row: edgeSpacing at the two outer ends
 * and rightSpacing after each inner item.
 */
package app.share.panel;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int rightSpacing;
    public int edgeSpacing;

    public GridSpacingDecoration(int rightSpacing, int edgeSpacing) {
        this.rightSpacing = rightSpacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only views tagged with their ShareItemViewHolder get gaps; other views keep zero
        // offsets.
        Object tag = view.getTag();
        if (!(tag instanceof ShareItemViewHolder)) {
            return;
        }

        ShareItemViewHolder holder = (ShareItemViewHolder) tag;
        int position = holder.getAdapterPosition();

        // -1 is RecyclerView.NO_POSITION, returned while an adapter change is pending, so the
        // layout position stands in.
        if (position == -1) {
            position = holder.getLayoutPosition();
        }

        if (position == 0) {
            outRect.left = edgeSpacing;
        }

        // With four items, rightSpacing 8 and edgeSpacing 16: item 0 gets left 16 and right 8,
        // items 1 and 2 get right 8, and item 3 gets right 16. A single item gets 16 on both
        // sides.
        if (position != state.getItemCount() - 1) {
            outRect.right = rightSpacing;
        } else {
            outRect.right = edgeSpacing;
        }
    }
}
