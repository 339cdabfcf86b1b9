/*
 * Footer row view holder that shows one of four visible states or hides itself by switching the
 * loading spinner, the failure layout, the tip text and a click handler. Every visible state
 * restores footerHeight and the bottom padding first, since hide() collapses the row to zero
 * height. The failure and tap-to-load states make the whole row clickable to request a load
 * through loadMoreListener with footerType.
 */
package feed.paging.footer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.base.BaseApplication;

import com.fenrozo.common.uistandard.loading.CommonLoadingView;
import com.fenrozo.commonbusiness.feed.allfeed.paging.PagingRecyclerView;
import com.ss.android.tutoring.R;

/**
 * DESC：Footer的ViewHolder
 */
public class StatefulFooterHolder extends FooterHolder {
    public LinearLayout failLayout;
    public TextView tipView;
    public CommonLoadingView loadingView;
    public int bottomPadding = 0;
    public int footerHeight;

    public PagingRecyclerView recyclerView;
    public PagingRecyclerView.OnLoadMoreListener loadMoreListener;

    @Override
    public void hide() {
        // Height 0 together with GONE collapses the row, so an idle footer takes no space in the
        // list.
        setViewHeight(itemView, 0);
        itemView.setVisibility(View.GONE);
    }

    public final void applyBottomPadding() {
        // Only the bottom edge is padded; left, top and right are reset to 0 each time.
        itemView.setPadding(0, 0, 0, bottomPadding);
    }

    @Override
    public void showLoadFail() {
        setViewHeight(itemView, footerHeight);
        applyBottomPadding();
        itemView.setVisibility(View.VISIBLE);
        loadingView.setLoading(false);
        failLayout.setVisibility(View.VISIBLE);
        tipView.setText("");
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to loading also clears this click listener, so further taps on the row
                // do nothing until another state sets one again.
                showLoading();// 避免连续点击导致重复请求
                if (loadMoreListener != null)
                    loadMoreListener.onLoadMore(recyclerView, footerType);
            }
        });
    }

    @Override
    public void showLoading() {
        setViewHeight(itemView, footerHeight);
        applyBottomPadding();
        itemView.setVisibility(View.VISIBLE);
        loadingView.setLoading(true);
        failLayout.setVisibility(View.GONE);
        tipView.setText("");
        itemView.setOnClickListener(null);
        failLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNoMoreData() {
        setViewHeight(itemView, footerHeight);
        applyBottomPadding();
        itemView.setVisibility(View.VISIBLE);
        loadingView.setLoading(false);
        failLayout.setVisibility(View.GONE);
        // Only the no-more-data state shows text; the other states clear the tip.
        tipView.setText(BaseApplication.getInstance().getString(R.string.feed_footer_no_more_data));
        itemView.setOnClickListener(null);
    }

    @Override
    public void showTapToLoad() {
        setViewHeight(itemView, footerHeight);
        applyBottomPadding();
        itemView.setVisibility(View.VISIBLE);
        loadingView.setLoading(false);
        failLayout.setVisibility(View.GONE);
        tipView.setText("");
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();// 避免连续点击导致重复请求
                if (loadMoreListener != null)
                    loadMoreListener.onLoadMore(recyclerView, footerType);
            }
        });
    }

    public static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Skips setLayoutParams when the height already matches, which avoids a needless layout
        // pass; a view without layout params is left unchanged.
        if (params != null && params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    public StatefulFooterHolder(View itemView, int type, PagingRecyclerView recyclerView,
                                PagingRecyclerView.OnLoadMoreListener loadMoreListener) {
        super(itemView, type);
        this.recyclerView = recyclerView;
        this.loadMoreListener = loadMoreListener;
        tipView = itemView.findViewById(R.id.tv_tip);
        loadingView = itemView.findViewById(R.id.loading_layout);
        failLayout = itemView.findViewById(R.id.ll_load_fail);
        // 兼容瀑布流footer全屏
        LinearLayout rootView = itemView.findViewById(R.id.root_view);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Takes effect only if itemView already has staggered layout params at construction;
        // otherwise the footer keeps its default span.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
        }
        // Converts 44 dp and 8 dp to pixels with rounding, e.g. at density 2.0 the height is 88 px
        // and the padding 16 px; at 1.5, 44 × 1.5 + 0.5 = 66.5 truncates to 66.
        footerHeight =
                (int) (44 * itemView.getContext().getResources().getDisplayMetrics().density + .5f);
        bottomPadding = (int) (8 * itemView.getContext().getResources().getDisplayMetrics().density + .5f);
    }
}
