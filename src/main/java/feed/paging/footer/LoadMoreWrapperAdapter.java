/*
 * Wraps a content adapter and adds an optional head row and a tail row that show load states,
 * shifting wrapped positions by one while the head row is on. Change events from the wrapped
 * adapter come back through scrollObserver with that shift, while view types, binding and
 * lifecycle calls go either to footer holders built by the PagingRecyclerView or to the wrapped
 * adapter. Each edge keeps an integer state that the set methods and triggerLoad change and that
 * onBindViewHolder replays when a footer row is rebound. triggerLoad is the entry from scrolling
 * and ends in loadMoreListener.
 */
package feed.paging.footer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrozo.commonbusiness.feed.allfeed.paging.PagingRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * DESC：加载更多Adapter
 */
public class LoadMoreWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * When true, position 0 is the head row and every wrapped position is shifted up by one.
     */
    public boolean hasHeader = false;

    public RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;
    public PagingRecyclerView.OnLoadMoreListener loadMoreListener;
    public PagingRecyclerView recyclerView;

    public boolean hasFooter = true;// 尾部是否有Footer

    // 状态：0 隐藏，1 点击加载，2 加载中，3 没有更多数据，4 加载失败；位置：1 头部，2 尾部
    public int firstState = 0; // 头部加载状态
    /**
     * Starts at 1 (tap to load), so the tail can start a load on the first idle scroll, while the
     * head starts hidden at 0.
     */
    public int secondState = 1;// 尾部加载状态

    /**
     * Assigned in onCreateViewHolder and null until then, which is why each state setter checks
     * before touching the view.
     */
    public FooterHolder firstFooter;
    public FooterHolder secondFooter;

    /**
     * Re-sends the wrapped adapter's change events in this adapter's positions; without the +1
     * shift a list with a header would refresh the row above the changed one.
     */
    public RecyclerView.AdapterDataObserver scrollObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (hasHeader)
                positionStart += 1;
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (hasHeader)
                positionStart += 1;
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (hasHeader)
                positionStart += 1;
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (hasHeader) {
                fromPosition += 1;
                toPosition += 1;
            }
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (hasHeader)
                positionStart += 1;
            notifyItemRangeChanged(positionStart, itemCount, payload);
        }

    };

    public LoadMoreWrapperAdapter(Context context, PagingRecyclerView recyclerView,
                                  RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        super();
        // Fails at once because every count, type and bind call delegates to the wrapped adapter.
        if (adapter == null) {
            throw new IllegalArgumentException("Construct parameter adapter must not be null!");
        }
        this.context = context;
        this.recyclerView = recyclerView;
        this.wrappedAdapter = adapter;
        wrappedAdapter.registerAdapterDataObserver(scrollObserver);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Footer holders were not made by the wrapped adapter, so its lifecycle callbacks only
        // receive its own holders.
        if (!(holder instanceof FooterHolder)) {
            wrappedAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterHolder)) {
            wrappedAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!FooterHolder.class.isInstance(holder)) {
            if (wrappedAdapter != null) {
                wrappedAdapter.onViewRecycled(holder);
            }
        }
    }

    @Override
    public int getItemCount() {
        // E.g. 10 wrapped items with both edge rows give 12 rows, the tail row at position 11.
        int count = wrappedAdapter.getItemCount();
        if (hasHeader)
            count += 1;
        if (hasFooter)
            count += 1;
        return count;
    }

    public boolean isHeaderPosition(final int position) {
        boolean res = false;
        if (hasHeader && position == 0)
            res = true;
        return res;
    }

    public boolean isFooterPosition(final int position) {
        boolean res = false;
        // The tail row sits at the last position, so its index moves whenever items are inserted
        // or removed.
        if (hasFooter && position == getItemCount() - 1)
            res = true;

        return res;
    }

    /**
     * Each setter records the state before updating the holder, so a holder created later still
     * shows it when onBindViewHolder replays the state; positions other than 1 or 2 are ignored.
     */
    public void setLoadFail(int positionInAdapter) {
        if (positionInAdapter == 1) {
            firstState = 4;
            if (firstFooter != null)
                firstFooter.showLoadFail();
        } else if (positionInAdapter == 2) {
            secondState = 4;
            if (secondFooter != null)
                secondFooter.showLoadFail();
        }
    }

    /**
     * State 0 collapses the row through hide().
     */
    public void setIdle(int positionInAdapter) {
        if (positionInAdapter == 1) {
            firstState = 0;
            if (firstFooter != null)
                firstFooter.hide();
        } else if (positionInAdapter == 2) {
            secondState = 0;
            if (secondFooter != null)
                secondFooter.hide();
        }
    }

    public void setLoading(int positionInAdapter) {
        if (positionInAdapter == 1) {
            firstState = 2;
            if (firstFooter != null)
                firstFooter.showLoading();
        } else if (positionInAdapter == 2) {
            secondState = 2;
            if (secondFooter != null)
                secondFooter.showLoading();
        }
    }

    public void setNoMoreData(int positionInAdapter) {
        if (positionInAdapter == 1) {
            firstState = 3;
            if (firstFooter != null)
                firstFooter.showNoMoreData();
        } else if (positionInAdapter == 2) {
            secondState = 3;
            if (secondFooter != null)
                secondFooter.showNoMoreData();
        }
    }

    public void setTapToLoad(int positionInAdapter) {
        if (positionInAdapter == 1) {
            firstState = 1;
            if (firstFooter != null)
                firstFooter.showTapToLoad();
        } else if (positionInAdapter == 2) {
            secondState = 1;
            if (secondFooter != null)
                secondFooter.showTapToLoad();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Head and tail rows use two fixed view types that onCreateViewHolder recognises; any
        // other type goes to the wrapped adapter.
        boolean isHeader = hasHeader && position == 0;
        boolean isFooter = isFooterPosition(position);
        if (isHeader) {
            return 1235234534;// 头部Footer类型
        }
        if (isFooter) {
            return 2135123453;// 尾部Footer类型
        }
        if (hasHeader) {
            position -= 1;//考虑到 header 的位置偏移
        }
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Sends the bind without payloads through the payload version with an empty list, so both
        // paths share one implementation.
        onBindViewHolder(holder, position, new ArrayList<Object>());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
                                 List<Object> payloads) {
        boolean isHeader = hasHeader && position == 0;
        boolean isFooter = isFooterPosition(position);

        if (isHeader) {
            // Replays the stored state onto the bound head holder; state 2 and any value not
            // listed fall through to showLoading.
            if (!hasHeader || firstState == 0) {
                firstFooter.hide();
            } else if (firstState == 3) {
                firstFooter.showNoMoreData();
            } else if (firstState == 4) {
                firstFooter.showLoadFail();
            } else if (firstState == 1) {
                firstFooter.showTapToLoad();
            } else {
                firstFooter.showLoading();
            }

        } else if (isFooter) {
            if (!hasFooter || secondState == 0) {
                secondFooter.hide();
            } else if (secondState == 3) {
                secondFooter.showNoMoreData();
            } else if (secondState == 4) {
                secondFooter.showLoadFail();
            } else if (secondState == 1) {
                secondFooter.showTapToLoad();
            } else {
                secondFooter.showLoading();
            }

        } else {
            // Converts back to the wrapped position, e.g. row 5 binds wrapped item 4 while a
            // header is shown.
            if (hasHeader)
                position -= 1;
            wrappedAdapter.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Starts a load only from tap-to-load state (1) on an enabled edge, and moves that edge to
     * loading (2) before calling the listener so further idle events are ignored while the request
     * runs.
     */
    public void triggerLoad(PagingRecyclerView recyclerView, int positionInAdapter) {
        if (positionInAdapter == 2) {
            if (!hasFooter || secondState != 1)
                return;
            secondState = 2;
            if (secondFooter != null)
                secondFooter.showLoading();
        } else if (positionInAdapter == 1) {
            if (!hasHeader || firstState != 1)
                return;
            firstState = 2;
            if (firstFooter != null)
                firstFooter.showLoading();
        }

        if (loadMoreListener != null)
            loadMoreListener.onLoadMore(recyclerView, positionInAdapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        LayoutInflater inflater = LayoutInflater.from(context);

        switch (type) {
            // Keeps each new footer holder so later state changes can update it directly; creating
            // another holder of the same type replaces the reference.
            case 1235234534: {
                return firstFooter = recyclerView.createTopFooterHolder(inflater, viewGroup, 1,
                        loadMoreListener);
            }
            case 2135123453: {
                return secondFooter = recyclerView.createBottomFooterHolder(inflater, viewGroup, 2,
                        loadMoreListener);
            }
            default: {
                return wrappedAdapter.onCreateViewHolder(viewGroup, type);
            }
        }
    }

}
