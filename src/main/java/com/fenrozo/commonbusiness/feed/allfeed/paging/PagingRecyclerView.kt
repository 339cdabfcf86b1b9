package com.fenrozo.commonbusiness.feed.allfeed.paging

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.tutoring.R
import feed.paging.footer.FooterHolder
import feed.paging.footer.LoadMoreScrollListener
import feed.paging.footer.LoadMoreWrapperAdapter
import feed.paging.footer.StatefulFooterHolder

/**
 * A list that pages: its adapter is wrapped with a footer row (position 2 at the bottom) showing
 * loading, retry or "no more"; scrolling to the footer or tapping retry tells the paging listener.
 */
open class PagingRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    interface OnPagingListener {
        fun onPagingAction(view: PagingRecyclerView, pagingAction: Int)
    }

    interface OnLoadMoreListener {
        fun onLoadMore(recyclerView: PagingRecyclerView, positionInAdapter: Int)
    }

    private var pagingListener: OnPagingListener? = null
    private var wrapper: LoadMoreWrapperAdapter? = null
    private var scrollListener: LoadMoreScrollListener? = null

    fun setOnPagingListener(listener: OnPagingListener?) {
        pagingListener = listener
    }

    @Suppress("UNCHECKED_CAST")
    override fun setAdapter(adapter: Adapter<*>?) {
        scrollListener?.let { removeOnScrollListener(it) }
        if (adapter == null) {
            wrapper = null
            super.setAdapter(null)
            return
        }
        val wrapped = LoadMoreWrapperAdapter(context, this, adapter as Adapter<ViewHolder>)
        wrapped.loadMoreListener = object : OnLoadMoreListener {
            override fun onLoadMore(recyclerView: PagingRecyclerView, positionInAdapter: Int) {
                pagingListener?.onPagingAction(recyclerView, positionInAdapter)
            }
        }
        wrapper = wrapped
        super.setAdapter(wrapped)
        scrollListener = LoadMoreScrollListener(wrapped).also { addOnScrollListener(it) }
    }

    fun createTopFooterHolder(inflater: LayoutInflater, parent: ViewGroup, type: Int,
                              listener: OnLoadMoreListener?): FooterHolder =
        StatefulFooterHolder(inflater.inflate(R.layout.feed_paging_footer, parent, false), type, this, listener)

    fun createBottomFooterHolder(inflater: LayoutInflater, parent: ViewGroup, type: Int,
                                 listener: OnLoadMoreListener?): FooterHolder =
        StatefulFooterHolder(inflater.inflate(R.layout.feed_paging_footer, parent, false), type, this, listener)

    /** Ready to load the next page when the footer comes into view. */
    fun showPagingFooter(position: Int) {
        wrapper?.setTapToLoad(position)
    }

    fun showLoadingFooter(position: Int) {
        wrapper?.setLoading(position)
    }

    fun showErrorFooter(position: Int) {
        wrapper?.setLoadFail(position)
    }

    fun showNoMoreFooter(position: Int) {
        wrapper?.setNoMoreData(position)
    }

    fun hideFooter(position: Int) {
        wrapper?.setNoMoreData(position)
    }

    /** Paging starts with the adapter; nothing else to set up. */
    fun initPaging() {}

    /** The bottom footer shows loading, or waits for the next page, or says there is no more. */
    fun setLoadingState(loading: Boolean, hasMore: Boolean) {
        when {
            loading -> wrapper?.setLoading(2)
            hasMore -> wrapper?.setIdle(2)
            else -> wrapper?.setNoMoreData(2)
        }
    }

    fun enableLoadMore(position: Int) = showPagingFooter(position)

    fun showNoMore(position: Int) = showNoMoreFooter(position)

    fun showLoadFailed(position: Int) = showErrorFooter(position)
}
