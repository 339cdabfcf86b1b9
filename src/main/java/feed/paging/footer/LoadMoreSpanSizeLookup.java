/*
 * In a grid, gives the head and tail rows footerSpanSize and asks the wrapped lookup about every
 * other row, using its position in the wrapped adapter.
 */
package feed.paging.footer;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * DESC：GridLayoutManager 下为头尾Footer指定跨度
 */
public class LoadMoreSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public GridLayoutManager.SpanSizeLookup wrappedLookup;
    public LoadMoreWrapperAdapter loadMoreAdapter;
    public int footerSpanSize;

    @Override
    public int getSpanSize(int position) {
        boolean isHeader = loadMoreAdapter.hasHeader && position == 0;
        boolean isFooter = loadMoreAdapter.isFooterPosition(position);
        if (isHeader || isFooter) {
            return footerSpanSize;
        }
        // With a header shown, adapter position 3 is wrapped position 2, so the offset is removed
        // before delegating.
        if (loadMoreAdapter.hasHeader) {
            position -= 1;
        }
        return wrappedLookup.getSpanSize(position);
    }


    public LoadMoreSpanSizeLookup(LoadMoreWrapperAdapter loadMoreAdapter,
                                  int footerSpanSize, GridLayoutManager.SpanSizeLookup wrappedLookup) {
        this.loadMoreAdapter = loadMoreAdapter;
        this.footerSpanSize = footerSpanSize;
        this.wrappedLookup = wrappedLookup;
    }
}
