/*
 * Keeps the home screen's recent watch-history list. It fetches history pages from the library
 * service, turns each record into a HistoryEntity and publishes the list through LiveData. It also
 * writes the first ten entries into local database tables. The historyItems list is the shared
 * state: it is mutated in place here and is also passed to historyLoader. Login and logout events
 * clear the list and refetch it, and a HomeHistoryRefreshEvent refetches it, but any fetch waits
 * until AppLog has a server device id.
 */
package app.home.recent

import app.common.util.homesubmit.getLibraryService
import app.common.util.homesubmit.toHistoryEntity
import androidx.lifecycle.MutableLiveData
import app.cache.solution.AiSolutionEntity
import app.cache.solution.HistoryEntity
import app.cache.solution.ItemDetailHolder
import app.common.threads.AppExecutors
import app.common.threads.DeviceIdManager
import app.common.threads.listener.RunnableDeviceIdListener
import app.common.util.CommonUtils
import app.db.AppDatabases
import app.db.solution.SolutionItem
import app.event.LoginEvent
import app.event.LogoutEvent
import app.event.home.HomeHistoryRefreshEvent
import com.welsato.h.comm_req.proto.PB_CommReq.ScanReq
import com.welsato.h.library.proto.PB_Library.ScanWatchHistoryReq
import com.welsato.h.library.proto.PB_Library.ScanWatchHistoryResp
import com.welsato.h.library.proto.PB_Library.WatchHistoryListType
import com.ss.android.common.applog.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.coroutines.CoroutineContext

object RecentManager {
    /**
     * The same list instance is assigned to historyLiveData and handed to historyLoader, so
     * clearing or refilling it here changes what both of them see.
     */
    internal val historyItems = mutableListOf<HistoryEntity>()
    val historyLiveData = MutableLiveData<List<HistoryEntity>>()
    val stateLiveData = MutableLiveData<RecentRefresh>()
    /**
     * The full refresh in refreshAllSuspend resets this to 0; historyLoader receives the same
     * LiveData instance.
     */
    var countLiveData = MutableLiveData<Int>()
        private set

    private val historyLoader: WatchHistoryController = WatchHistoryController(
        WatchHistoryListType.WatchHistoryListType_ALL,
        historyItems,
        historyLiveData,
        countLiveData,
        true
    )

    /**
     * reset cancels this job and replaces it together with coroutineScope.
     */
    internal var job: Job = SupervisorJob()
    private var coroutineScope: CoroutineScope = RecentCoroutineScope()

    init {
        EventBus.getDefault().register(this)
        historyLoader.unregister()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        reset()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent) {
        reset()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshHomeHistory(event: HomeHistoryRefreshEvent) {
        refreshAll(false)
    }

    /**
     * The list is cleared before the refetch starts, and the emptied list is published right away,
     * so observers show no stale entries while the request waits or runs.
     */
    fun reset() {
        historyItems.clear()
        job.cancel()
        job = SupervisorJob()
        coroutineScope = RecentCoroutineScope()
        refreshAll(false)
        historyLiveData.value = historyItems
    }

    /**
     * Replaces the in-memory list with data, publishes it, and rewrites the local cache from at
     * most the first ten entries.
     */
    fun updateItems(data: List<HistoryEntity>) {
        historyItems.clear()
        historyItems.addAll(data)
        historyLiveData.value = historyItems
        // For example, 25 entries cache entries 0 to 9, while 4 entries cache all 4.
        splitAndDispatch(data.take(minOf(10, data.size)))
    }

    // Splits the entries by type and rewrites the local cache tables in one transaction.
    fun splitAndDispatch(list: List<HistoryEntity>) {
        val historyEntityList = mutableListOf<HistoryEntity>()
        val solutionItemList = mutableListOf<SolutionItem>()
        val solutionList = mutableListOf<ItemDetailHolder>()
        val aiSolutionAnswerList = mutableListOf<AiSolutionEntity>()
        // Every entry goes into the history table. Type 1 adds its itemDetail and that detail's
        // solutionItem, type 3 adds its aiSolution, and type 2 adds its own solutionItem. Other
        // types add nothing beyond the history row, and null parts are skipped.
        list.forEachIndexed { index, it ->
            historyEntityList.add(it)
            when (it.type) {
                1 -> {
                    it.itemDetail?.solutionItem?.let {
                        solutionItemList.add(it)
                    }
                    it.itemDetail?.let { item ->
                        solutionList.add(item)
                    }
                }
                3 -> {
                    it.aiSolution?.let { ai ->
                        aiSolutionAnswerList.add(ai)
                    }
                }
                2 -> {
                    it.solutionItem?.let { item ->
                        solutionItemList.add(item)
                    }
                }
            }
        }
        // The writes run on the io executor inside one transaction, so the tables change together.
        // If AppDatabases.database is null, nothing is written.
        AppExecutors.io.execute {
            AppDatabases.database?.runInTransaction {
                AppDatabases.watchHistoryDao?.deleteAll()
                AppDatabases.watchHistoryDao?.insertAll(historyEntityList)
                AppDatabases.solutionDao?.deleteAll()
                AppDatabases.solutionDao?.insertAll(solutionList)
                AppDatabases.solutionItemDao?.insertAll(solutionItemList)
                AppDatabases.aiSolutionDao?.deleteAll()
                AppDatabases.aiSolutionDao?.insertAll(aiSolutionAnswerList)
            }
        }

    }

    /**
     * Fetches the first page of all history types. Returns true when the fetch succeeds and false
     * when it fails. On failure it posts a failed state that carries the current, unchanged items.
     */
    suspend fun refreshAllSuspend(): Boolean {
            val refreshRet = refreshSuspend(
                WatchHistoryListType.WatchHistoryListType_ALL,
                0L,
                null,
                null
            )
            return if (refreshRet.isSuccess) {
                (refreshRet.data ?: emptyList())
                    .apply {
                        splitAndDispatch(this)
                        historyItems.clear()
                        historyItems.addAll(this)
                        historyLiveData.value = historyItems
                        countLiveData.value = 0
                    }
                true
            } else {
                stateLiveData.value = RecentRefresh(false, historyItems)
                false
            }
    }
    /**
     * Fetches the page after cursor on the IO dispatcher. The index within each page restarts at 0
     * for every page. Records that toHistoryEntity turns into null are dropped, and the result
     * carries newCursor and hasMore for the next call.
     */
    suspend fun loadMoreSuspend(
        listType: WatchHistoryListType,
        cursor: Long?,
        bookId: Long?,
        catalogId: Long?,
    ): RecentLoadMore = withContext(Dispatchers.IO) {
        val response = scanWatchHistoryData(
            false, listType, cursor, bookId, catalogId
        )
        if (response != null) {
            val data = ArrayList<HistoryEntity>()
            response.records?.forEachIndexed { index, it ->
                val historyEntity = CommonUtils.toHistoryEntity(
                    it,
                    index,
                    response.baseResp?.logId
                )
                historyEntity?.let { data.add(historyEntity) }
            }
            RecentLoadMore(true, null,  data, response.newCursor, response.hasMore)
        } else {
            RecentLoadMore(false, null)
        }
    }

    /**
     * Does the same work as loadMoreSuspend, but passes isRefresh true, so the request always
     * starts from cursor 0 whatever cursor is given.
     */
    suspend fun refreshSuspend(
        listType: WatchHistoryListType,
        cursor: Long?,
        bookId: Long?,
        catalogId: Long?,
    ): RecentRefresh = withContext(Dispatchers.IO) {
        val response = scanWatchHistoryData(
            true, listType, cursor, bookId, catalogId
        )
        if (response != null) {
            val data = ArrayList<HistoryEntity>()
            response.records?.forEachIndexed { index, it ->
                val historyEntity = CommonUtils.toHistoryEntity(
                    it,
                    index,
                    response.baseResp?.logId
                )
                historyEntity?.let { data.add(historyEntity) }
            }
            RecentRefresh(true, data, response.newCursor, response.hasMore)
        } else {
            RecentRefresh(false, null)
        }
    }

    /**
     * Posts a loading state first. When startRefresh is true, one fetch starts at once. A second
     * fetch starts once the device id is known, and if that second fetch succeeds it cancels the
     * first.
     */
    fun refreshAll(startRefresh: Boolean) {
        stateLiveData.value = RecentRefresh(true, null)
        val refreshData = if (startRefresh) {
            coroutineScope.launch {
                refreshAllSuspend()
            }
        } else null
        val runnable = Runnable {
            coroutineScope.launch {
                if (refreshAllSuspend()){
                    refreshData?.cancel()
                }
            }
        }
        // Requests need the server device id; wait for it when it is not assigned yet.
        if (AppLog.getServerDeviceId().isNullOrEmpty()) {
            DeviceIdManager.addListener(RunnableDeviceIdListener(runnable))
        } else {
            runnable.run()
        }
    }

    /**
     * Builds a ten-item scan request; a null bookId or catalogId is sent as 0. Returns null when
     * the call fails or the response's baseResp carries a non-zero error code.
     */
    suspend fun scanWatchHistoryData(
        isRefresh: Boolean,
        listType: WatchHistoryListType,
        cursor: Long?,
        bookId: Long?,
        catalogId: Long?,
    ): ScanWatchHistoryResp? {
        val r = ScanReq().apply {
            // For example, isRefresh false with cursor 42 sends 42, while isRefresh true or a null
            // cursor sends 0.
            this.cursor = if (isRefresh || cursor == null){
                0
            }else cursor
            limit = 10
        }
        val req = ScanWatchHistoryReq().apply {
            type = listType.value
            scanReq = r
            this.bookId = bookId ?: 0
            this.catalogId = catalogId ?: 0
        }
        val result = CommonUtils.awaitObservable(
            CommonUtils.getLibraryService().scanWatchHistory(req)
        )
        return if (result.isSuccess) {
            // An error object whose code is 0 counts as success, and so does a missing error
            // object, so the response is returned in both cases.
            if (result.response?.baseResp?.error != null &&
                result.response?.baseResp?.error?.code != 0
            ) {
                null
            } else {
                result.response
            }
        } else {
            null
        }
    }
}

