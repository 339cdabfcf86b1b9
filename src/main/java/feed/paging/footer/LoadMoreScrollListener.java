/*
 * Tracks the first and last visible adapter positions while a list scrolls, and asks the wrapper
 * adapter to load at an edge once scrolling stops. onScrolled refreshes firstVisible and
 * lastVisible from linear or staggered layout managers. onScrollStateChanged reads them on idle
 * and calls triggerLoad with 1 for the head or 2 for the tail, and triggerLoad decides whether a
 * load really starts.
 */
package feed.paging.footer;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fenrozo.commonbusiness.feed.allfeed.paging.PagingRecyclerView;

/**
 * DESC：加载更多滑动监听
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public LoadMoreWrapperAdapter loadMoreAdapter;

    public int firstVisible;
    public int lastVisible;

    public int staggeredFirstPositions[];
    public int staggeredLastPositions[];


    public LoadMoreScrollListener(LoadMoreWrapperAdapter loadMoreAdapter) {
        this.loadMoreAdapter = loadMoreAdapter;
    }


    /**
     * Returns the smallest or largest entry; values must be non-empty since values[0] seeds the
     * search, e.g. {4, 7, 5} gives 4 with needMinimum and 7 without.
     */
    public final int findExtremePosition(int[] values, boolean needMinimum) {
        int extremeValue = values[0];
        for (int value : values) {
            if ((needMinimum && value < extremeValue) || (!needMinimum && value > extremeValue)) {
                extremeValue = value;
            }
        }
        return extremeValue;
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // Acts only once scrolling has stopped and at least one child is laid out, so an empty
        // list or a fling in progress never requests a load.
        if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
            PagingRecyclerView loadMoreRv = (PagingRecyclerView) recyclerView;
            if (loadMoreAdapter != null) {
                // firstVisible starts at 0, so an idle event before any scroll can request a head
                // load; triggerLoad still rejects it unless the head is in tap-to-load state.
                if (firstVisible <= 0) {
                    loadMoreAdapter.triggerLoad(loadMoreRv, 1);
                }
                // With 20 items, a lastVisible of 19 reaches totalItemCount - 1 and requests a
                // tail load.
                if (lastVisible >= totalItemCount - 1) {
                    loadMoreAdapter.triggerLoad(loadMoreRv, 2);
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch; other managers
        // leave the previous positions as they were.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            lastVisible = manager.findLastVisibleItemPosition();
            firstVisible = manager.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            // The per-span buffers are allocated once, sized to the span count at the first
            // scroll, and reused afterwards.
            if (staggeredFirstPositions == null) {
                staggeredFirstPositions = new int[manager.getSpanCount()];
            }
            if (staggeredLastPositions == null) {
                staggeredLastPositions = new int[manager.getSpanCount()];
            }

            manager.findFirstVisibleItemPositions(staggeredFirstPositions);
            manager.findLastVisibleItemPositions(staggeredLastPositions);

            // Across spans, the smallest first and the largest last position bound the visible
            // range, e.g. last positions {12, 15} give lastVisible 15.
            firstVisible = findExtremePosition(staggeredFirstPositions, true);
            lastVisible = findExtremePosition(staggeredLastPositions, false);
        }
    }
}
