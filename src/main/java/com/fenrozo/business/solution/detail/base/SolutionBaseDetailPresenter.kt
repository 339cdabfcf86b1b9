/*
 * Drives a solution detail page that shows one item with its thumbnail, any AI recognition results
 * and the other items of its chapter. onRestore reads the page state, fills the fields and calls
 * the subclass's bindData. It then reports watch history, builds the list rows and may start
 * loading the related chapter items. After that it registers a listener so that history-cache
 * changes to the item or the AI results rebuild the rows. buildPageInfo, getPageName, share and
 * toggleBookmark all turn the same restored fields into tracking data, so most members give useful
 * results only after onRestore; destroy removes the listener.
 */
package com.fenrozo.business.solution.detail.base

import android.content.Context
import android.view.View
import com.bytedance.common.utility.Logger
import app.common.state.StateBundle
import app.service.locator.ServiceLocator
import com.fenrozo.business.solution.detail.viewitem.AiSolutionViewItem
import com.fenrozo.business.solution.detail.viewitem.SolutionDetailContentViewItem
import com.fenrozo.business.solution.detail.viewitem.ThumbViewItem
import app.feedback.report.WatchHistoryReporter
import app.solution.relateditem.RelatedItem
import app.solution.relateditem.RelatedItemRepository
import share.ShareFromType
import share.ShareParams
import share.SolutionShareChannelProvider
import app.solution.detail.LoadStatus
import app.solution.detail.PageCallback
import app.solution.detail.related.RelatedItemsLoader
import app.solution.detail.related.TextItemClickHandler
import app.solution.detail.related.VideoItemClickHandler
import app.solution.detail.related.SolutionDetailBaseFragment
import com.fenrozo.business.solution.widget.viewitem.SolutionChapterTitleViewItem
import app.base.BaseApplication
import app.util.time.TimeFormatter
import com.fenrozo.common.uistandard.toolbar.CommonToolBar
import com.fenrozo.commonbusiness.context.mvp.AbsMvpPresenter
import app.detail.model.SolutionDetailParams
import com.fenrozo.commonbusiness.event.history.HistoryCacheAction
import com.fenrozo.commonbusiness.event.history.HistoryCacheChange
import com.fenrozo.commonbusiness.event.history.HistoryCacheEvent
import com.fenrozo.commonbusiness.event.history.InsertOperation
import com.fenrozo.commonbusiness.event.history.ItemChangeListener
import com.fenrozo.commonbusiness.event.history.ListenerRegistry
import com.fenrozo.commonbusiness.feed.common.SolutionTextViewItem
import com.fenrozo.commonbusiness.feed.common.SolutionVideoViewItem
import app.list.adapter.ListItem
import app.list.adapter.UpdateMode
import app.cache.solution.AiSolutionEntity
import app.cache.solution.HistoryEntity
import app.cache.solution.ItemDetailHolder
import app.cache.pdf.PdfEntity as FeedEntity
import app.db.solution.SolutionItem
import com.fenrozo.commonbusiness.presenter.CloseableCoroutineScope
import app.ui.state.RequestStateHolder
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.fenrozo.commonbusiness.service.account.user.IUserService
import com.fenrozo.commonbusiness.service.bookmark.IBookmarkService
import com.fenrozo.commonbusiness.service.share.IShareService
import com.fenrozo.commonbusiness.service.solution.ISolutionService
import com.ss.android.tutoring.R
import a.r.a.track.EventParams
import a.r.a.track.PageInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

/**
 * Q is the view contract. Coroutines launched on the presenter itself run on Main.immediate
 * combined with the `scope` element.
 */
abstract class SolutionBaseDetailPresenter<Q : PageCallback>(viewSolution: Q) : AbsMvpPresenter<Q>(viewSolution), CoroutineScope {

    /**
     * This class never assigns it. rebuildViewItems and getSolutionItems read its items to build
     * the related rows.
     */
    var chapterInfo: RelatedItem? = null
    /**
     * Filled from the restored state and updated in place by onAiSolutionsChanged; while null, no
     * AI rows are shown.
     */
    private var aiSearchResults: ArrayList<AiSolutionEntity>? = null
    private var contentViewItem: SolutionDetailContentViewItem? = null
    private var thumbViewItem: ThumbViewItem? = null
    /**
     * Both lists are reused and cleared on every rebuildViewItems, so rows never pile up across
     * refreshes.
     */
    private var aiViewItems: MutableList<AiSolutionViewItem> = ArrayList()
    private var viewItems: MutableList<ListItem> = ArrayList()
    /**
     * When set from the state bundle, getPageName returns it unchanged.
     */
    private var pageShowName: String? = null

    /**
     * Copied from itemEntity at the end of field restoring and null before onRestore.
     * reportWatchHistory and share depend on it.
     */
    var itemId: Long? = null
        private set

    /**
     * Called once in onRestore after every field is filled and before history reporting and the
     * first row build.
     */
    abstract fun bindData()

    /**
     * Registered at the end of onRestore. The get methods hand the registry the data this page
     * holds, and the on callbacks bring changes back.
     */
    private val itemsListener: ItemChangeListener = object : ItemChangeListener {
        // Feed changes are ignored, and getFeedItems offers none.
        override fun onFeedItemsChanged(changedItems: List<FeedEntity>) {

        }

        override fun getFeedItems(): List<FeedEntity> {
            return emptyList()
        }

        // Returns a copy, so the caller cannot change aiSearchResults through it.
        override fun getAiSolutions(): List<AiSolutionEntity> {
            val data = ArrayList<AiSolutionEntity>()
            aiSearchResults?.forEach {
                data.add(it)
            }
            return data
        }

        // The current item comes first, followed by every item of the loaded chapter.
        override fun getSolutionItems(): List<SolutionItem> {
            val data = ArrayList<SolutionItem>()

            itemEntity?.let {
                data += it
            }
            chapterInfo?.items?.let {
                data += it
            }
            return data
        }

        // Changed items are not copied in; refresh rebuilds from the objects already held,
        // including the bookmark icon.
        override fun onSolutionItemsChanged(changedItems: List<SolutionItem>) {
            refresh()
        }

        // Swaps in each changed result whose id matches, keeping its position; changes with no
        // matching id are dropped. Example: [A(id 1), B(id 2)] with change [B'(id 2)] becomes [A,
        // B'].
        override fun onAiSolutionsChanged(changedItems: List<AiSolutionEntity>) {
            changedItems.forEach { new ->
                aiSearchResults?.forEachIndexed { index, old ->
                    if (old.id == new.id) {
                        aiSearchResults!![index] = new
                    }
                }
            }
            refresh()
        }
    }

    fun refresh() {
        rebuildViewItems()
    }

    /**
     * Set from outside this class. share logs both only when videoId is non-null, and toViewItem
     * uses videoDuration for every video row.
     */
    var videoId: String? = null
    var videoDuration: Long = 0L

    var solution: ItemDetailHolder? = null
        private set

    private var itemEntity: SolutionItem? = null

    fun getItemEntity(): SolutionItem? {
        return itemEntity
    }

    private var originalImage: String? = null //题目原图

    /**
     * Taken from the state bundle. Above 1, visibility drives the player in setVisible and
     * updatePlayback.
     */
    var totalCount = 0
        private set
    var searchId: String? = null
        private set

    /**
     * -1 means no rank was passed. buildPageInfo logs rank + 1, and rank 0 reports history as soon
     * as the page is restored.
     */
    private var rank: Int = -1
    /**
     * Taken when the presenter is created, not when it is restored.
     */
    var startTime: Long = System.currentTimeMillis()
        private set

    var isHistory: Boolean = false
        private set
    var hasDetail: Boolean = false
        private set
    private var bookId: Long? = null
    private var catalogId: Long? = null
    private var chapterId: Long? = null
    val tracker: RelatedItemRepository = RelatedItemRepository()

    /**
     * Stored as 0 or 1 because the tracking parameters expect a number.
     */
    private var hasVideo = 0

    /**
     * Unregisters the listener registered in onRestore so that later cache events no longer reach
     * this presenter.
     */
    override fun destroy() {
        super.destroy()
        ListenerRegistry.unregister(itemsListener)
    }

    /**
     * Returns null when no view is attached; `as` throws if the view is another type.
     */
    fun getTypedView(): SolutionDetailBaseFragment<*>? {
        return currentView as SolutionDetailBaseFragment<*>?
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main.immediate + scope


    /**
     * Requires itemId, because of the `!!`. The callback reads itemId, solution and itemEntity
     * when it runs, not when the call is made. It then posts an ADD_RECENT event so that the
     * history cache inserts this item.
     */
    fun reportWatchHistory(historyType: Int) {
        Logger.d("SolutionVideoDetailPresenter", "reportWatchHistory")
        val itemId = this.itemId!!
        val solution = this.solution

        WatchHistoryReporter.reportWatchHistory(
            historyType,
            itemId,
            solution?.searchId,
            chapterId
        ) { bookId: Long ->
            val solutionEntity = HistoryEntity(
                type = historyType,
                itemId = this@SolutionBaseDetailPresenter.itemId!!,
                itemDetail = this@SolutionBaseDetailPresenter.solution,
                solutionItem = getItemEntity()
            )
            //通知HistoryCache更新
            EventBus.getDefault().post(
                HistoryCacheEvent(
                    HistoryCacheAction.ADD_RECENT,
                    HistoryCacheChange(insert = InsertOperation(listOf(solutionEntity)))
                )
            )
        }.disposeOnDetach()
    }

    /**
     * Picks one of three shapes. With a solution it logs search data; with only an item it logs
     * exercise data, where a missing book id is logged as 0; with neither it gives a bare page.
     */
    fun buildPageInfo(): PageInfo {
        if (solution != null) {
            // That single item id gets its own page name.
            val page = if (itemEntity?.itemId == 178923725L) {
                "new_guide_example"
            } else {
                "solution_detail_page"
            }
            return PageInfo.create(page).apply {
                itemEntity?.let {
                    params.data.put("item_id", it.itemId)
                    addParam("search_id", searchId ?: "")
                    params.data.put("is_video", hasVideo)
                    params.data.put(
                        "is_login",
                        when (ServiceLocator.getService(ILoginService::class.java).isLogin(BaseApplication.getAppContext())) {
                            true -> 1
                            else -> 0
                        }
                    )
                    // The order is 1-based, so rank 0 is logged as 1. With no rank (-1) the key is
                    // left out.
                    if (rank >= 0) {
                        params.data.put("order", rank + 1)
                    }
                }
            }
        } else if (itemEntity != null) {
            return PageInfo.create("exercise_page").apply {
                val arguments = EventParams().apply {
                    val isLogin =
                        when (ServiceLocator.getService(ILoginService::class.java).isLogin(BaseApplication.getAppContext())) {
                            true -> 1
                            else -> 0
                        }
                    data.put("is_login", isLogin)
                    data.put("subject", itemEntity?.subjectId?.toString() ?: "")
                    val currentUser = ServiceLocator.getService(IUserService::class.java).getCurrentUser()
                    data.put("board", currentUser?.stuBoard?.toString() ?: "")
                    data.put("class", currentUser?.stuClass?.toString() ?: "")
                    data.put("book_id", bookId ?: 0L)
                    data.put("chapter_id", chapterId ?: 0L)
                    data.put("exercise_id", catalogId ?: 0L)
                    data.put("item_id", itemId ?: 0L)
                }

                params.merge(arguments)
            }
        } else {
            return PageInfo.create("solution_detail_page")
        }
    }

    //页面显示事件
    fun getPageName(): String {
        // The bundle value wins. Otherwise, example: a history page with a solution fails both
        // conditions and gives "page_show".
        return pageShowName ?: when {
            !isHistory && solution != null -> "homework_result_show"
            solution == null && itemEntity != null -> "exercise_page_show"
            else -> "page_show"
        }
    }

    /**
     * The current `collected` flag chooses both the logged change_type and which service call
     * runs. This method does not flip `collected`; the toolbar icon follows it at the next
     * rebuildViewItems.
     */
    fun toggleBookmark() {
        itemEntity?.let { it ->
            val loginService = ServiceLocator.findService(ILoginService::class.java)
            val arguments = JSONObject().apply {
                put("is_login", if (loginService?.isLogin(BaseApplication.getAppContext()) == true) 1 else 0)
                put("item_id", itemEntity?.itemId)
                put("is_video",hasVideo)
                put("change_type", if (it.collected == true) "del" else "add")
                put("mark_type", "solutions")
                put("subject", it.subjectId?.toString() ?: "")
            }

            // Gives 0 before onRestore has stored a bundle.
            val bookmarkSource: Int = bundle?.extras?.getInt("key_solution_bookmark_source") ?: 0
            val service = ServiceLocator.getService(IBookmarkService::class.java)
            if (it.collected == true) {
                service.unCollectSolution(itemEntity?.itemId ?: 0L, 1,
                        bookmarkSource, itemEntity, arguments, currentView as SolutionDetailBaseFragment<*>?)
            } else {
                service.collectSolution(itemEntity?.itemId ?: 0L, 1,
                        bookmarkSource, itemEntity, arguments, currentView as SolutionDetailBaseFragment<*>?)
            }
        }
    }

    /**
     * Hands pending work to the view when it is a RequestStateHolder.
     */
    fun pausePlayer() {
        (currentView as? RequestStateHolder)?.dispatchPending()
    }

    /**
     * With several results, the page resets only if it is the first rank or has been shown and the
     * holder is enabled; otherwise refreshing stops. A single result always resets.
     */
    fun updatePlayback() {
        if (totalCount > 1) {
            if (rank == 0 || viewItemsVisible) (currentView as? RequestStateHolder)?.let { if (it.isEnabled()) (currentView as? RequestStateHolder)?.reset() }
            else (currentView as? RequestStateHolder)?.setRefreshing(false)
        } else {
            (currentView as? RequestStateHolder)?.reset() //单个结果
        }
    }

    /**
     * Does nothing until itemEntity exists. The rows are ordered content, thumbnail, AI results
     * and then related items, and are sent as a partial update.
     */
    fun rebuildViewItems() {
        itemEntity?.let { entity ->
            (currentView as SolutionDetailBaseFragment<*>?)?.setToolbarIcon(if (entity.collected == true) R.drawable.feed_icon_bookmark else R.drawable.feed_icon_bookmark_black)

            // init unit info view item
            contentViewItem = SolutionDetailContentViewItem(entity)
            thumbViewItem = ThumbViewItem(entity, searchId)

            // init ai recognition view items
            aiViewItems.clear()
            aiSearchResults?.forEach {
                aiViewItems += AiSolutionViewItem(it)
            }

            // init relate view items
            viewItems.clear()
            // Joins the chapter name and item number with no separator. Example: "Unit 2-" and 7
            // give "Unit 2-7".
            val title = buildString {
                append(entity.chapterName)
                append(if (entity.itemNo == null) "" else "${entity.itemNo}")
            }

            val chapter = chapterInfo
            chapter?.items?.run {
                // Drops the current item. The header is added only if another item remains: for
                // ids [10, 11, 12] with current item 11, the rows are header, 10, 12; for [11] no
                // related rows are added.
                filter { it.itemId != itemId }.takeIf { it.isNotEmpty() }?.let { relatedItems ->
                    viewItems.add(SolutionChapterTitleViewItem(title, chapter))

                    relatedItems.mapIndexed { _, item ->
                        viewItems.add(item.toViewItem())
                    }
                }
            } // end init relate view items

            // layout view item
            val items = mutableListOf<ListItem>().apply {
                contentViewItem?.let { add(it) }
                thumbViewItem?.let { add(it) }
                addAll(aiViewItems)
                addAll(viewItems)
            }

            (currentView as SolutionDetailBaseFragment<*>?)?.mAdapter?.setItems(items, UpdateMode.PartUpdate)
        }
    }

    /**
     * An item becomes a video row when its first videos entry is non-empty, otherwise a text row.
     * The click handlers call back into this presenter.
     */
    fun SolutionItem.toViewItem(): ListItem {
        val firstVideo = videos?.firstOrNull()?.takeIf { it.isNotEmpty() }

        return if (firstVideo != null) {
            SolutionVideoViewItem(
                id = itemId.toString(),
                titleStr = buildString {
                    append(exerciseName)
                }, hasSubTitle = false, subTitleFirst = null, subTitleSecond = null, videoDurationStr = TimeFormatter.formatDuration(
                    videoDuration
                )
            ).apply {
                listener = VideoItemClickHandler(this@SolutionBaseDetailPresenter)
            }
        } else {
            SolutionTextViewItem(
                id = itemId.toString(),
                titleStr = buildString {
                    append(exerciseName)
                },
                hasSubTitle = false,
                subTitleFirst = null,
                subTitleSecond = null
            ).apply {
                listener = TextItemClickHandler(this@SolutionBaseDetailPresenter)
            }
        }
    }

    /**
     * Only setVisible(true) assigns it; hiding leaves it as it was.
     */
    private var viewItemsVisible: Boolean = false

    /**
     * Has an effect only when there is more than one result. Each time the page is shown it resets
     * the holder, starts refreshing and reports history type 1. Hiding it dispatches pending work
     * and stops refreshing.
     */
    fun setVisible(visible: Boolean) {
        Logger.d("SolutionVideoDetailPresenter", "$this visible = $visible")
        if (totalCount > 1) {
            if (visible) {
                viewItemsVisible = true
                (currentView as? RequestStateHolder)?.reset()
                (currentView as? RequestStateHolder)?.setRefreshing(true)
                reportWatchHistory(1)
            } else {
                (currentView as? RequestStateHolder)?.dispatchPending()
                (currentView as? RequestStateHolder)?.setRefreshing(false)
            }
        }
    }

    /**
     * Kept so that toggleBookmark can read the bookmark source later.
     */
    private var bundle: StateBundle? = null

    /**
     * The steps are ordered: fields first, then bindData, history, the first rebuild, the related
     * load and listener registration. Reordering them would let later steps read unset fields.
     */
    override fun onRestore(bundle: StateBundle) {
        super.onRestore(bundle)
        originalImage = bundle.extras.getString("solution_detail_original_image", null)
        solution = bundle.extras.getParcelable<ItemDetailHolder>("solution_detail")
        aiSearchResults = bundle.extras.getParcelableArrayList("solution_ai_search_result")
        this.bundle = bundle

        originalImage = bundle.extras.getString("solution_detail_original_image")
        solution = bundle.extras.getParcelable("solution_detail")

        // Stays null when the solution has no search id.
        solution?.searchId?.let {
            searchId = it.toString()
        }
        pageShowName = bundle.extras.getString("key_solution_page_show_name")

        // a string value is parsed, any other value has to be a Boolean; failures are logged and read as false
        val historyValue = bundle.extras?.get("key_solution_is_history")
        isHistory = when (historyValue) {
            null -> false
            is String -> try {
                historyValue.toBoolean()
            } catch (e: NumberFormatException) {
                Logger.w("SolutionBaseDetailPresenter", "key_solution_is_history is not a Boolean: $historyValue")
                false
            }
            else -> try {
                historyValue as Boolean
            } catch (e: ClassCastException) {
                Logger.w("SolutionBaseDetailPresenter", "key_solution_is_history is not a Boolean: $historyValue")
                false
            }
        }

        // An item passed on its own takes priority over the one inside the solution.
        itemEntity = bundle.extras.getParcelable("solution_item_entity")

        if (itemEntity == null)
            itemEntity = solution?.solutionItem

        hasVideo = if (itemEntity?.videos.isNullOrEmpty()) 0 else 1
        rank = bundle.extras.getInt("solution_rank", -1)
        totalCount = bundle.extras.getInt("solution_total_count", 0)
        // The bundle value wins; otherwise the item's own id is used, or 0 if it has none.
        // Example: no key and catalogId 42 give 42.
        catalogId = bundle.extras.getLong("solution_catalog_id", itemEntity?.catalogId ?: 0L)
        bookId = bundle.extras.getLong("solution_book_id", itemEntity?.bookId ?: 0L)
        chapterId = bundle.extras.getLong("solution_chapter_id", itemEntity?.chapterId ?: 0L)
        itemId = itemEntity?.itemId

        (currentView as SolutionDetailBaseFragment<*>?)?.let { fragment ->
            val toolbar = fragment.view?.findViewById<CommonToolBar>(R.id.toolbar)
            // Hides the fragment's own toolbar when the view is already present.
            toolbar?.visibility = View.GONE
        }

        bindData()

        // With a solution, only rank 0 reports here; other ranks report through setVisible(true).
        // An item without a solution reports type 2.
        itemId?.let {
            if (solution != null) {
                if (rank == 0)
                    reportWatchHistory(1)
            } else {
                reportWatchHistory(2)
            }
        }

        // Builds the rows before the related items arrive, so the item shows at once.
        rebuildViewItems()

        // Loads related items only when the chapter or catalog id is positive; a null id counts as
        // 0.
        itemEntity?.let { entity ->
            if ((entity.chapterId ?: 0L) > 0L || (entity.catalogId ?: 0L) > 0L) {
                (currentView as SolutionDetailBaseFragment<*>?)?.handle(LoadStatus.LOADING)
                val requestTime = System.currentTimeMillis()
                // Reuses the scope cached under this key or stores a new one. Because of
                // SupervisorJob, one failed child does not cancel the others. requestTime goes to
                // the loader.
                val presenterScope = getCached("androidx.lifecycle.AbsPresenterCoroutineScope.JOB_KEY") as? CoroutineScope
                    ?: putOrGet(
                        "androidx.lifecycle.AbsPresenterCoroutineScope.JOB_KEY",
                        CloseableCoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
                    )
                presenterScope.launch {
                    RelatedItemsLoader(this@SolutionBaseDetailPresenter, entity, requestTime).loadRelatedItems()
                }
            }
        }

        // Registered after the first rebuild, so callbacks always find rows to refresh.
        ListenerRegistry.register(itemsListener)

        // Set only when a solution was restored.
        if (solution != null) {
            hasDetail = true
        }
    }

    /**
     * Opens a new detail page for the given item with bookmark source type 2. searchId must be
     * null or numeric text, because toLong throws NumberFormatException otherwise.
     */
    fun openSolutionDetail(itemEntity: SolutionItem) {
        val context = BaseApplication.getAppContext()
        val parsedSearchId = searchId?.toLong()
        val detail = ItemDetailHolder()
        detail.searchId = parsedSearchId
                detail.solutionItem = itemEntity
        ServiceLocator.getService(ISolutionService::class.java).run {
            enterSolutionDetailActivity(context, SolutionDetailParams(entity = detail, bookmarkSourceType = 2))
        }
    }

    /**
     * Returns early without itemId. The logged parameters carry search and video data only when
     * present, and an item with no solution is shared as coming from the exercise book.
     */
    fun share(context: Context) {
        itemId ?: return
        EventParams().apply {
            searchId?.let {
                data.put("search_id", it)
            }
            data.put("item_id", itemId.toString())
            data.put("is_video", hasVideo)
            videoId?.let {
                data.put("video_id", it)
                data.put("video_duration", videoDuration)
            }
        }.also { searchParams ->
            val fromType = if (solution == null && itemEntity != null) ShareFromType.FROM_EXERCISE_BOOK else ShareFromType.DEFAULT
            val solutionShareParams = ShareParams(fromType = fromType,
                itemId = itemId!!,
                title = getItemEntity()?.exerciseName,
                desc = null,
                logParams = searchParams)
            val fragment = currentView as SolutionDetailBaseFragment<*>?
            ServiceLocator.getService(IShareService::class.java)
                .obtainShareDialog(
                    context,
                    solutionShareParams,
                    SolutionShareChannelProvider(),
                    null,
                    solutionShareParams.logParams,
                    fragment
                ).show()
        }
    }

}
