/*
 * Keeps a paged watch-history list for one history type and turns it into list items for the UI.
 * bind must run first: it sets the lateinit type and observer and registers the observer with
 * CellEventHub, and onCleared removes it again. refresh reloads from cursor zero and replaces
 * items, and loadMore appends the next page using the stored cursor. Changes pushed through the
 * observer replace items wholesale. Every path rebuilds the whole ListItem list from items and
 * publishes it, while separate LiveData report the refresh and load-more outcomes.
 */
package app.home.recent2

import app.common.util.homesubmit.getDifficultyLevel
import app.common.util.homesubmit.getDuration
import app.common.util.homesubmit.getEntityContent
import app.common.util.homesubmit.getVideoUrls
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.util.StringUtils
import a.r.a.track.TrackEvent
import a.r.a.track.TrackHandler
import app.base.BaseApplication
import app.cache.solution.HistoryEntity
import app.common.util.CommonUtils
import app.detail.model.SolutionDetailParams
import app.home.recent.CellEventHub
import app.home.recent.RecentChangeType
import app.home.recent.RecentLoadMore
import app.home.recent.RecentManager
import app.home.recent.RecentMarker
import app.home.recent.presenter.RecentPresenter
import app.home.recent.RecentRefresh
import app.list.adapter.ListItem
import app.service.locator.ServiceLocator
import app.util.time.TimeFormatter
import com.welsato.h.library.proto.PB_Library.WatchHistoryListType
import com.fenrozo.commonbusiness.feed.common.SolutionTextViewItem
import com.fenrozo.commonbusiness.feed.common.SolutionVideoViewItem
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.fenrozo.commonbusiness.service.library.ILibraryService
import com.fenrozo.commonbusiness.service.solution.ISolutionService
import kotlinx.coroutines.launch

class RecentViewModel : HistoryListViewModelBase() {

    // 观察的类型
    private lateinit var historyType: WatchHistoryListType

    /**
     * Passed unchanged to every refresh and load call; only bind sets it, and it may stay null.
     */
    private var cursorTime: Long? = null

    private var cursorId: Long? = null

    // 大埋点handler
    private var trackHandler: TrackHandler? = null

    /**
     * Holds the cursor from the last successful refresh or load, or 0 when the response has none;
     * loadMore sends it to ask for the following page.
     */
    @Volatile
    private var nextCursor: Long = 0L

    /**
     * Set to false when the response omits it; it is only passed on to observers inside the state
     * objects.
     */
    @Volatile
    private var hasMore: Boolean = false

    // 注册过的监听器
    private lateinit var syncObserver: RecentMarker

    // 全量的历史记录数据
    private val items: ArrayList<HistoryEntity> = ArrayList()

    // 以下都是通知外界的livedata
    private val itemListLiveData = MutableLiveData<List<ListItem>>()

    private val refreshLiveData = MutableLiveData<RecentRefresh>()

    private val loadMoreLiveData = MutableLiveData<RecentLoadMore>()

    /**
     * Receives 0 after each successful refresh.
     */
    private var scrollToTopLiveData = MutableLiveData<Int>()

    override fun getLoadMoreState(): MutableLiveData<RecentLoadMore> {
        return loadMoreLiveData
    }

    override fun getItemList(): MutableLiveData<List<ListItem>> {
        return itemListLiveData
    }

    override fun getRefreshState(): MutableLiveData<RecentRefresh> {
        return refreshLiveData
    }

    override fun getScrollToTop(): MutableLiveData<Int> {
        return scrollToTopLiveData
    }

    /**
     * Throws if bind was never called, because syncObserver is lateinit.
     */
    override fun onCleared() {
        CellEventHub.removeListener(syncObserver)
    }

    override fun loadMore() {
        viewModelScope.launch {
            val ret = RecentManager.loadMoreSuspend(historyType, nextCursor, cursorTime, cursorId)
            if (ret.isSuccess) {
                nextCursor = ret.cursor ?: 0
                hasMore = ret.hasMore ?: false
                // Appends rather than replaces, so items grows page by page; a null page adds
                // nothing.
                items.addAll(ret.loadEntities?.toList() ?: listOf())
                // Rebuilds view items for all entries, not only the new page.
                val itemList = items.map { toViewItem(it) }
                itemListLiveData.value = itemList
                loadMoreLiveData.value = RecentLoadMore(true, items, ret.loadEntities, nextCursor, hasMore)
            } else {
                // On failure items and the cursor stay as they were, and no new entities are
                // reported.
                loadMoreLiveData.value = RecentLoadMore(false, items, null, nextCursor, hasMore)
            }
        }
    }

    override fun refresh() {
        viewModelScope.launch {
            // Always starts from cursor 0 and ignores nextCursor, so a refresh returns to the
            // first page.
            val ret = RecentManager.refreshSuspend(historyType, 0L, cursorTime, cursorId)
            if (ret.isSuccess) {
                nextCursor = ret.cursor ?: 0
                hasMore = ret.hasMore ?: false
                items.clear()
                items.addAll(ret.data?.toList() ?: listOf())
                itemListLiveData.postValue(items.map { toViewItem(it) })
                refreshLiveData.value = RecentRefresh(true, items, nextCursor, hasMore)
                itemListLiveData.value = items.map { toViewItem(it) }
                scrollToTopLiveData.value = 0
                // Only the full-history list pushes its fresh data into RecentManager.
                if (historyType == WatchHistoryListType.WatchHistoryListType_ALL) {
                    RecentManager.updateItems(items)
                }
            } else {
                // Failure leaves items untouched and reports the previous cursor and hasMore.
                refreshLiveData.value = RecentRefresh(false, items, nextCursor, hasMore)
            }
        }
    }

    fun trackHistoryClick() {
        val me = BaseApplication.appContext
        // Login state goes into the is_login field of the history_item_click event as 1 or 0.
        val isLogin = if (ServiceLocator.getService(ILoginService::class.java).isLogin(me)) 1 else 0
        val event = TrackEvent.of("history_item_click").addInt("is_login", isLogin)
        CommonUtils.dispatchEvent(trackHandler, event)
    }

    fun openItem(item: HistoryEntity?) {
        // A null entry opens nothing and records no click.
        if (item == null) return
        var bundle = Bundle()
        // 按条目类型进入对应的解答详情
        if (item.type == 1) {
            ServiceLocator.getService(ISolutionService::class.java).enterSolutionDetailActivity(
                BaseApplication.appContext, SolutionDetailParams(item.videoEntity, isFromHistory = true)
            )
        } else if (item.type == 3) {
            ServiceLocator.getService(ISolutionService::class.java).enterSolutionDetailActivity(
                BaseApplication.appContext, SolutionDetailParams(item.textEntity)
            )
        } else {
            ServiceLocator.getService(ISolutionService::class.java).enterSolutionDetailActivity(
                BaseApplication.appContext, SolutionDetailParams(item.defaultEntity, isFromHistory = true)
            )
        }
        // Records one click event per opened item, after the detail screen is requested.
        trackHistoryClick()
    }

    fun toViewItem(itemData: HistoryEntity): ListItem {
        val videoUrls = CommonUtils.getVideoUrls(itemData)
        // A video item is built only when the first video URL exists and is non-empty; a null
        // list, an empty list or an empty first URL gives a text item.
        return if (videoUrls?.firstOrNull()?.takeIf { s -> s.isNotEmpty() } != null) {
            // The id joins type and idSuffix as text, so type 3 with suffix 42 gives "342".
            // durationMicros is divided by 1,000,000 with integer truncation, so 90,500,000
            // becomes 90 before formatting.
            val item = SolutionVideoViewItem(
                "" + itemData.type + itemData.idSuffix,
                StringUtils.newBuilder("").append(CommonUtils.getEntityContent(itemData)).toString(),
                true,
                CommonUtils.formatTimeLabel(itemData.durationMicros / 1_000_000),
                ServiceLocator.getService(ILibraryService::class.java)
                    .getSubjectNameById(
                        CommonUtils.getDifficultyLevel(itemData)
                    ),
                TimeFormatter.formatDuration(CommonUtils.getDuration(itemData))
            )
            // Looks up the clicked id in the current items at click time instead of capturing
            // itemData, so an entry replaced since the build still opens its latest version; no
            // match opens nothing.
            item.listener = { itemS ->
                val currentItemData = items.firstOrNull { itS ->
                    "" + itS.type + itS.idSuffix == itemS.id
                }
                currentItemData?.let { openItem(it) }
            }
            item
        } else {
            // Takes the same fields as the video item except the trailing formatted duration.
            val item = SolutionTextViewItem(
                "" + itemData.type + itemData.idSuffix,
                StringUtils.newBuilder("").append(CommonUtils.getEntityContent(itemData)).toString(),
                true,
                CommonUtils.formatTimeLabel(itemData.durationMicros / 1_000_000),
                ServiceLocator.getService(ILibraryService::class.java)
                    .getSubjectNameById(
                        CommonUtils.getDifficultyLevel(itemData)
                    )
            )
            // Uses the same click-time lookup as the video listener.
            item.listener = { itemS ->
                val currentItemData = items.firstOrNull { itS ->
                    "" + itS.type + itS.idSuffix == itemS.id
                }
                currentItemData?.let { openItem(it) }
            }
            item
        }
    }

    /**
     * Must run before refresh, loadMore or onCleared, since it initialises the lateinit
     * historyType and syncObserver.
     */
    fun bind(
        historyType: WatchHistoryListType, cursorTime: Long?, cursorId: Long?, trackHandler: TrackHandler
    ) {
        this.historyType = historyType
        this.cursorTime = cursorTime;
        this.cursorId = cursorId
        this.trackHandler = trackHandler
        this.syncObserver = object : RecentPresenter.Cell {
            // Exposes the live items list itself rather than a copy.
            override val items get() = this@RecentViewModel.items
            // Replaces items with afterList whatever the change type. postValue lets this run off
            // the main thread.
            override fun notifyChanged(type: RecentChangeType, afterList: List<HistoryEntity>) {
                items.clear()
                items.addAll(afterList)
                itemListLiveData.postValue(items.map { toViewItem(it) })
            }
        }
        // Removed again in onCleared.
        CellEventHub.addListener(syncObserver)
    }
}
