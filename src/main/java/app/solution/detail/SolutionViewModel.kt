/*
 * Backs a solution detail screen made of tabs, each a SolutionBucket that pairs a flag-check
 * container with the fragment showing it. initFromArguments reads the argument bundle and takes
 * the first source present: an item id fetched over the network by loadItemDetail, a search result
 * with one tab per item, a single ItemDetailHolder, a SolutionItem, or an AI result. Each path
 * rebuilds tabItems and then publishes titles and image state through LiveData. The view model
 * registers itself with ListenerRegistry as a HistoryChangeListener, reports the entities held by
 * its tabs, and refreshes the bookmark icon for the selected tab when they change.
 */
package app.solution.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.BaseApplication
import app.db.solution.SolutionItem
import app.cache.pdf.PdfEntity
import app.cache.solution.AiSolutionEntity
import app.cache.solution.ItemDetailHolder
import app.common.threads.AppExecutors
import app.common.util.CommonUtils
import app.common.util.getItemDetail
import app.common.util.homesubmit.toSolutionItem
import app.history.listener.HistoryChangeListener
import app.history.listener.ListenerRegistry
import app.search.model.SubmitItemSearch
import app.solution.state.FlagChecker
import app.solution.state.InfoFlagChecker
import app.solution.state.NestedFlagChecker
import solution.detail.ai.SolutionAiDetailFragment
import solution.detail.ai.SolutionTextDetailFragment
import solution.detail.ai.SolutionVideoDetailFragment
import com.welsato.h.item.proto.PB_Item.GetItemDetailReq
import com.welsato.h.item.proto.PB_Item.GetItemDetailResp
import com.ss.android.tutoring.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class SolutionViewModel : ViewModel(), HistoryChangeListener {

    /**
     * One bucket per tab, in display order; a position in this list is the tab index taken by
     * pauseTab, selectTab and getFragment, and every loading path clears it before refilling it.
     */
    val tabItems: MutableList<SolutionBucket> = mutableListOf()
    /**
     * Not range-checked; an index outside tabItems only means updateBookmarkIcon leaves the icon
     * unchanged.
     */
    var selectedIndex = 0
    /**
     * Set at the start of initFromArguments; the success handler in loadItemDetail writes into it,
     * so that method must not deliver a result before initFromArguments has run.
     */
    lateinit var mBundle: Bundle
    var query: String? = ""  // 图片q
    var originalImage: String? = null  // 图片原图
    /**
     * Zero means there is no item to fetch, and loadItemDetail then does nothing.
     */
    var itemId = 0L
    /**
     * Holds the fetch subscriptions so onCleared can stop them from delivering into a cleared view
     * model.
     */
    private val disposables = CompositeDisposable()

    /**
     * Starts at SUCCESS so the paths that need no network show content without passing through a
     * loading state.
     */
    private val _loadState = MutableLiveData<LoadResult>().apply { value = LoadResult.SUCCESS }  // 接口请求状态(Item、Search结果使用)
    val loadState: LiveData<LoadResult> get() = _loadState

    private val _entity = MutableLiveData<OriginalImageState>()
    val entity: LiveData<OriginalImageState> get() = _entity

    /**
     * Starts with the black icon, the same one updateBookmarkIcon uses for an unflagged tab.
     */
    private val _bookmarkIcon = MutableLiveData<Int>().apply { value = R.drawable.feed_icon_bookmark_black }
    val bookmarkIcon: LiveData<Int> get() = _bookmarkIcon

    private val _tabTitles = MutableLiveData<List<TabState>>()  // TabLayout
    val tabTitles: LiveData<List<TabState>> get() = _tabTitles

    override fun getItems(): List<PdfEntity> {
        return emptyList()
    }

    /**
     * Only tabs built by the AI path hold an InfoFlagChecker; tabs whose source is null are
     * skipped, so the list can be shorter than tabItems.
     */
    override fun getAiSearchResults(): List<AiSolutionEntity> {
        val list: MutableList<AiSolutionEntity> = ArrayList()
        for (bucket in tabItems) {
            val fragEntity = bucket.tabEntityContainer
            if (fragEntity is InfoFlagChecker) {
                fragEntity.source?.let { list.add(it) }
            }
        }
        return list
    }

    /**
     * Nested containers report the solutionItem inside their info and plain FlagChecker ones
     * report their detail; null values are skipped, and the nested check runs first.
     */
    override fun getItemEntities(): List<SolutionItem> {
        val list: MutableList<SolutionItem> = ArrayList()
        for (bucket in tabItems) {
            val fragEntity = bucket.tabEntityContainer
            if (fragEntity is NestedFlagChecker) {
                fragEntity.info?.solutionItem?.let { list.add(it) }
            } else if (fragEntity is FlagChecker) {
                fragEntity.detail?.let { list.add(it) }
            }
        }
        return list
    }

    /**
     * With no tabs, or selectedIndex out of range, the previous icon stays.
     */
    fun updateBookmarkIcon() {
        val bucket = tabItems.getOrNull(selectedIndex)
        if (bucket != null) {
            val resId =
                if (bucket.tabEntityContainer.isFlagged()) R.drawable.feed_icon_bookmark
                else R.drawable.feed_icon_bookmark_black;
            _bookmarkIcon.value = resId
        }
    }

    /**
     * Titles are numbered from 1, so the tab at index 0 gets "1" passed to solution_tab_result.
     */
    fun updateTabTitles() {
        _entity.value = OriginalImageState(query, originalImage)
        val result = tabItems.mapIndexed { index, bucket ->
            TabState(
                index,
                BaseApplication.instance.resources.getString(R.string.solution_tab_result, "${index + 1}")
            )
        }
        _tabTitles.value = result
    }

    override fun onSearchItemsChanged(changedItems: List<PdfEntity>) {

    }

    /**
     * Both change callbacks ignore the changed list and only re-read the flag of the selected tab.
     */
    override fun onEntitiesChanged(changedItems: List<SolutionItem>) {
        updateBookmarkIcon()
    }

    override fun onAiItemsChanged(changedItems: List<AiSolutionEntity>) {
        updateBookmarkIcon()
    }

    /**
     * Counterpart of the addListener call at the end of initFromArguments.
     */
    override fun unregister() {
        ListenerRegistry.removeListener(this)
    }

    /**
     * An out-of-range index or a bucket without a fragment is ignored here and in resumeTab.
     */
    fun pauseTab(index: Int) {
        val bucket = tabItems.getOrNull(index)
        bucket?.fragment?.onSkip()
    }

    fun resumeTab(index: Int) {
        val bucket = tabItems.getOrNull(index)
        bucket?.fragment?.onRetry()
    }

    fun selectTab(index: Int) {
        // Set before updateBookmarkIcon, because that method reads selectedIndex.
        selectedIndex = index
        updateBookmarkIcon()
        tabItems.getOrNull(index)?.fragment?.removeTab(index)
    }

    fun refreshTab(index: Int) {
        val bucket = tabItems.getOrNull(index)
        bucket?.fragment?.selectTab(index)
    }

    /**
     * Always returns a fragment, falling back to a new empty Fragment when the index is past the
     * end or the bucket's fragment is not a Fragment; the index must not be negative.
     */
    fun getFragment(index: Int): Fragment {
        return if (index < tabItems.size) tabItems[index].fragment as? Fragment ?: Fragment() else Fragment()
    }

    fun refresh() {
        loadItemDetail()
    }

    fun initFromArguments(arguments: Bundle) {
        mBundle = arguments
        // getLong yields 0 when the key is missing, which sends control to the paths that read
        // content from the bundle.
        val id: Long = arguments.getLong("solution_item_id")
        if (id != 0L) {
            itemId = id
            loadItemDetail()
        } else {
            val searchResult = arguments.getParcelable<SubmitItemSearch>("solution_search_result")
            if (searchResult != null) {
                query = searchResult.image
                originalImage = searchResult.localImagePath
                val items = searchResult.items
                items?.let {
                    // Tabs are replaced only when the search result has items; without items the
                    // old tabs remain but titles are still republished.
                    tabItems.clear()
                    items.indices.forEach { index ->
                        val itemEntity =
                            CommonUtils.toSolutionItem(it[index], searchResult.logId)
                        val itemHolder = ItemDetailHolder()
                        itemHolder.image = searchResult.image
                        itemHolder.searchId = searchResult.searchId
                        itemHolder.itemId = itemEntity.itemId
                        itemHolder.solutionItem = itemEntity
                        // Uses the video page only when the first video id is non-empty. Null or
                        // empty videos give the text page.
                        val fragment = if (itemEntity.videos?.firstOrNull()
                                ?.isNotEmpty() == true
                        ) SolutionVideoDetailFragment()
                        else SolutionTextDetailFragment()
                        // Each tab gets its own copy of the arguments plus its position, so the
                        // third of five items gets rank 2 and total count 5.
                        val argument = Bundle()
                        argument.putAll(arguments)
                        // Copied into an ArrayList because putParcelableArrayList needs one; a
                        // null AI list gives an empty one.
                        val aiSearchResult = arrayListOf<AiSolutionEntity>()
                        searchResult.aiSolutionEntity?.forEach { item ->
                            aiSearchResult.add(item)
                        }
                        argument.putParcelableArrayList("solution_ai_search_result", aiSearchResult)
                        argument.putInt("solution_rank", index)
                        argument.putInt("solution_total_count", it.size)
                        argument.putParcelable("solution_detail", itemHolder)
                        fragment.arguments = argument
                        tabItems.add(SolutionBucket(NestedFlagChecker(itemHolder), fragment))
                    }
                }
                updateTabTitles()
            } else {
                // This tab's fragment shares the original argument bundle instead of a copy.
                val detail = arguments.getParcelable<ItemDetailHolder>("solution_detail")
                if (detail != null) {
                    val fragment =
                        if (detail.solutionItem?.videos?.firstOrNull()?.isNotEmpty() == true) SolutionVideoDetailFragment() else SolutionTextDetailFragment()
                    fragment.arguments = arguments
                    tabItems.clear()
                    tabItems.add(SolutionBucket(NestedFlagChecker(detail), fragment))
                    query = detail.image
                    updateTabTitles()
                } else {
                    // The safe cast treats a parcelable of another type the same as a missing one.
                    val item = arguments.getParcelable<Parcelable>("solution_item_entity") as? SolutionItem
                    if (item != null) {
                        val fragment =
                            if (item.videos?.firstOrNull()?.isNotEmpty() == true) SolutionVideoDetailFragment() else SolutionTextDetailFragment()
                        fragment.setArguments(arguments)
                        tabItems.clear()
                        tabItems.add(SolutionBucket(FlagChecker(item), fragment))
                        updateTabTitles()
                    } else {
                        // The search path stores a list under this key; here a single entity is
                        // expected, and a list fails the cast and gives null.
                        val aiResult = arguments.getParcelable<Parcelable>("solution_ai_search_result") as? AiSolutionEntity
                        if (aiResult != null) {
                            val aiFragment = SolutionAiDetailFragment()
                            aiFragment.setArguments(arguments)
                            tabItems.clear()
                            tabItems.add(SolutionBucket(InfoFlagChecker(aiResult), aiFragment))
                            updateTabTitles()
                        }
                    }
                }
            }

        }
        // Runs after every path, so it replaces the localImagePath taken from a search result;
        // getString yields null when the key is absent.
        originalImage = arguments.getString("solution_detail_original_image")
        val aiSearchResult =
            arguments.getParcelable<Parcelable>("solution_ai_search_result") as? AiSolutionEntity
        // Registration happens on every path, including when no source was found.
        ListenerRegistry.addListener(this)
    }

    fun loadItemDetail() {
        // Any tab change happens only in the subscriber, on the main thread, once the response
        // arrives.
        itemId.takeIf { it != 0L }?.let { id ->
            val req = GetItemDetailReq()
            req.itemId = id
            // Network work runs on the network scheduler and results come back on the main thread,
            // as LiveData's value setter requires.
            disposables.add(CommonUtils.getItemDetail(req)
                .subscribeOn(AppExecutors.networkScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(Consumer { _loadState.value = LoadResult.LOADING })
                .onErrorReturn(ErrorFallback)
                .subscribe(Consumer {
                    // Success needs a base response whose error code is 0 and an item; a missing
                    // error object counts as failure too.
                    if (it.baseResp != null && it.baseResp.error != null && it.baseResp.error.code == 0 && it.item != null) {
                        _loadState.value = LoadResult.SUCCESS
                        val item = if (it.item != null) {
                            CommonUtils.toSolutionItem(it.item, it.baseResp?.logId)
                        } else {
                            null
                        }

                        // A successful fetch always leaves exactly one tab.
                        tabItems.clear()
                        val fragment = if (item?.videos?.firstOrNull()?.isNotEmpty() == true)
                            SolutionVideoDetailFragment() else SolutionTextDetailFragment()
                        // Stored under the key that initFromArguments reads for a single
                        // SolutionItem, so the fragment gets the fetched item through the shared
                        // bundle.
                        mBundle.putParcelable("solution_item_entity", item)
                        fragment.setArguments(mBundle)
                        tabItems?.add(SolutionBucket(FlagChecker(item), fragment))
                        updateTabTitles()
                    } else {
                        _loadState.value = LoadResult.ERROR
                    }
                }))
        }
    }

    override fun onCleared() {
        // Disposed before the base cleanup so no pending fetch updates LiveData afterward.
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Turns any Throwable into a default response for onErrorReturn.
     */
    object ErrorFallback : Function<Throwable, GetItemDetailResp> {
        override fun apply(it: Throwable): GetItemDetailResp {
            return GetItemDetailResp()
        }
    }

}
