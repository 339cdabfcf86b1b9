/*
 * Drives a paged list of either student questions or teacher orders for one tab, fetched 20 at a
 * time from the solution service. refresh starts from cursor 0, and loadMore continues from the
 * offset of the last stored page while the matching hasMore flag is set. The Rx consumers in this
 * package receive each response on the main thread, change this view model's lists, pages and
 * flags, and push reducers through reduce. updateFooter then derives the page state from whichever
 * list is active. isTeacher and tab, set by restoreState, choose the request, so they must be set
 * before refresh or loadMore runs.
 */
package app.solution.list

import android.os.Bundle
import app.base.foundation.common.activity.ActivityStack
import app.base.meta.MetaReader
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.ViewModelContext
import com.airbnb.mvrx.MvRxViewModelFactory
import a.r.a.track.TrackEvent
import a.r.a.track.TrackHandler
import app.base.BaseApplication
import app.base.ui.GlobalFlags
import app.common.threads.AppExecutors
import app.common.util.CommonUtils
import app.common.util.homesubmit.getSolutionService
import app.service.locator.ServiceLocator
import app.solution.page.EmptyQuestionPage
import app.solution.page.ListOrderPage
import app.solution.page.ListQuestionPage
import app.solution.page.OrderPageMapper
import app.solution.page.OrderPageMapperAlt
import app.solution.page.PopularQuestionPageMapper
import app.solution.page.PopularQuestionPageMapperAlt
import app.solution.page.QuestionPageMapper
import app.solution.page.QuestionPageMapperAlt
import app.solution.ui.CardListener
import app.solution.ui.OrderCardListener
import app.solution.ui.HomeStudentItemModel
import app.solution.ui.HomeTeacherItemModel
import app.solution.ui.QuestionItem
import app.solution.ui.QuestionOrderItem
import app.ui.toast.ToastUtils
import com.bytedance.common.utility.Logger
import com.welsato.h.model_solution.proto.Model_Solution.QuizOrder
import com.welsato.h.model_solution.proto.Model_Solution.SlnQuestion
import com.welsato.h.solution.proto.PB_Solution
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.fenrozo.commonbusiness.service.main.IMainService
import com.fenrozo.commonbusiness.service.tutor.detail.IDetailService
import com.ss.android.tutoring.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.ArrayList

/**
 * isDebugEnable is evaluated each time an instance is built and is passed as the MvRx debug mode.
 */
class BookListViewModel(state: BookListState) : BaseMvRxViewModel<BookListState>(state, isDebugEnable()) {

    /**
     * Tab value on which a logged-out user still gets a refresh request.
     */
    val defaultTab = -2
    /**
     * Last page received; its offset is the cursor for the next loadMore.
     */
    var studentPage: ListQuestionPage? = null
    /**
     * Gates loadMore; refresh clears it and the result consumers set it from the page.
     */
    var studentHasMore = false
    var teacherPage: ListOrderPage? = null
    var teacherHasMore = false
    var eventHandler: TrackHandler? = null
    var isTeacher = false
    /**
     * Read once at construction, so a later login is not seen by this instance.
     */
    val notLoggedIn: Boolean
    var tab: Int = 0
    /**
     * Only the loadMore subscription is stored here, so a later loadMore or refresh can cancel it.
     */
    var request: Disposable? = null

    /**
     * Questions and orders held across pages; updateFooter and isListEmpty read whichever one
     * matches isTeacher.
     */
    val studentQuestions = mutableListOf<SlnQuestion>()
    val teacherOrders: MutableList<QuizOrder> = mutableListOf<QuizOrder>()

    init {
        notLoggedIn = !ServiceLocator.getService(ILoginService::class.java).isLogin(BaseApplication.appContext)
    }


    fun checkAppUpdate() {
        ServiceLocator.getService(IMainService::class.java).checkUpdate()
    }


    /**
     * Checks the list held in memory for the current role, not the rendered models.
     */
    fun isListEmpty(): Boolean {
        return if (isTeacher) {
            teacherOrders.isEmpty()
        } else {
            studentQuestions.isEmpty()
        }
    }

    fun showNetworkError() {
        // The toast always shows, but the network_fail event is sent only when a tracking handler
        // was set.
        ToastUtils.show(BaseApplication.appContext, BaseApplication.appContext.getString(R.string.status_network_error), 0)
        val handler = this.eventHandler ?: return
        CommonUtils.dispatchEvent(handler, TrackEvent.of("network_fail"))
    }

    /**
     * Despite the name, this sets the page state. An empty active list gives EMPTY unless the page
     * already shows ERROR, and a non-empty list gives CONTENT. Example: a teacher refresh that
     * failed with no orders stays ERROR, while one that returned orders becomes CONTENT.
     */
    fun updateFooter() {
        if (isTeacher) {
            if (teacherOrders.isEmpty()) {
                setState(StateTransform(0))
            } else {
                setState(StateTransform(1))
            }
        } else if (studentQuestions.isEmpty()) {
            setState(StateTransform(2))
        } else {
            setState(StateTransform(3))
        }
    }

    /**
     * Lets the consumer classes apply reducers, since setState is protected in BaseMvRxViewModel.
     */
    fun reduce(reducer: BookListState.() -> BookListState) = setState(reducer)

    fun loadMore() {
        // Cancels a load-more still in flight so two pages from the same cursor are not appended.
        request?.takeUnless { it.isDisposed }?.dispose()
        if (isTeacher) {
            // Starts false and refresh resets it, so no request goes out until a result sets it.
            if (teacherHasMore) {
                val tab = tab
                val req = PB_Solution.ListOrdersReq()
                // Without a stored page the cursor falls back to 0.
                req.cursor = teacherPage?.offset ?: 0L
                req.limit = 20
                req.tab = tab
                val disposable = CommonUtils.getSolutionService().listOrders(req)
                        .map(OrderPageMapper)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(LoadingObserver(this))
                        .subscribe(ResultObserver(this), FailureObserver(this))
                // disposed together with the view model
                disposable.disposeOnClear()
                request = disposable
            }
        } else if (studentHasMore) {
            val h = EmptyQuestionPage()
            val tab = tab
            val cursor = studentPage?.offset ?: 0L
            // One tab value, taken from EmptyQuestionPage, switches to the popular-questions
            // request, which carries no status filter.
            val observable: Observable<ListQuestionPage> = if (tab == h.stateCode) {
                val req = PB_Solution.ListPopularQuestionsReq()
                req.cursor = cursor
                req.limit = 20
                CommonUtils.getSolutionService().listPopularQuestions(req)
                        .map(PopularQuestionPageMapper)
                        .observeOn(AndroidSchedulers.mainThread())
            } else {
                val req = PB_Solution.ListQuestionsReq()
                req.cursor = cursor
                req.limit = 20
                req.status = tab
                CommonUtils.getSolutionService().listQuestions(req)
                        .map(QuestionPageMapper)
                        .observeOn(AndroidSchedulers.mainThread())
            }
            // LoadStartConsumer shows the loading footer, and QuestionListConsumer appends the
            // page to studentQuestions.
            val disposable = observable.doOnSubscribe(LoadStartConsumer(this))
                    .subscribe(QuestionListConsumer(this), ErrorHideObserver(this))
            disposable.disposeOnClear()
            request = disposable
        }
    }

    fun refresh() {
        // A pending loadMore is cancelled so its page cannot land after the refreshed list.
        request?.takeUnless { it.isDisposed }?.dispose()
        if (isTeacher) {
            // Blocks loadMore until ListResultConsumer stores the new hasMore.
            teacherHasMore = false
            val tab = tab
            Logger.i("NetDataSource", "refresh: $tab + ")
            val req = PB_Solution.ListOrdersReq()
            req.cursor = 0L
            req.limit = 20
            req.tab = tab
            // RefreshStartConsumer sets the page to LOADING, ListResultConsumer replaces the
            // orders, and ErrorConsumer clears the list to error and shows a toast.
            val disposable = CommonUtils.getSolutionService().listOrders(req)
                    .map(OrderPageMapperAlt)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(RefreshStartConsumer(this))
                    .subscribe(ListResultConsumer(this), ErrorConsumer(this))
            disposable.disposeOnClear()
        } else if (notLoggedIn && tab != defaultTab) {
            setState(ClearListReducer)
        } else {
            // Blocks loadMore until a refresh result sets it again.
            studentHasMore = false
            val h = EmptyQuestionPage()
            val tab = tab
            Logger.i("NetDataSource", "refresh: $tab + ")
            val observable: Observable<ListQuestionPage> = if (tab == h.stateCode) {
                val req = PB_Solution.ListPopularQuestionsReq()
                req.cursor = 0L
                req.limit = 20
                CommonUtils.getSolutionService().listPopularQuestions(req)
                        .map(PopularQuestionPageMapperAlt)
                        .observeOn(AndroidSchedulers.mainThread())
            } else {
                val req = PB_Solution.ListQuestionsReq()
                req.cursor = 0L
                req.limit = 20
                req.status = tab
                CommonUtils.getSolutionService().listQuestions(req)
                        .map(QuestionPageMapperAlt)
                        .observeOn(AndroidSchedulers.mainThread())
            }
            val disposable = observable.doOnSubscribe(PagingLoadingObserver(this))
                    .subscribe(QuestionListObserver(this), ErrorStateObserver(this))
            disposable.disposeOnClear()
        }
    }

    fun setHandler(handler: TrackHandler?) {
        this.eventHandler = handler
    }

    /**
     * Builds one HomeTeacherItemModel per order, keyed by ordid. Each card gets the current tab
     * and a listener bound to that order. An empty list gives no models.
     */
    fun orderModels(list: List<QuizOrder>): List<EpoxyModel<*>> {
        return ArrayList<EpoxyModel<*>>().apply {
            list.forEach { quizOrder: QuizOrder ->
                add(HomeTeacherItemModel()
                        .id(quizOrder.ordid)
                        .coverLayout(QuestionOrderItem(quizOrder, tab, OrderItemListener(quizOrder))))
            }
        }
    }

    /**
     * Each item is keyed by qid; the card opens the question through its QuestionClickListener.
     */
    fun questionModels(list: List<SlnQuestion>): List<EpoxyModel<*>> {
        return ArrayList<EpoxyModel<*>>().apply {
            list.forEach { question: SlnQuestion ->
                add(HomeStudentItemModel()
                        .id(question.qid)
                        .coverLayout(QuestionItem(question, tab))
                        .onItemClick(QuestionClickListener(this@BookListViewModel)))
            }
        }
    }

    /**
     * A null bundle or missing keys give tab 0 and the student list; refresh then loads page one
     * for that choice.
     */
    fun restoreState(bundle: Bundle?) {
        tab = bundle?.getInt("bundle_status") ?: 0
        isTeacher = bundle?.getBoolean("bundle_is_teacher") ?: false
        refresh()
    }

    /**
     * Handed to each question card; the card opens the question's detail and reads the tab from
     * the view model.
     */
    class QuestionClickListener(val viewModel: BookListViewModel) : CardListener

    /**
     * Opens the order detail from the top activity, using the order captured at construction
     * rather than the clicked argument.
     */
    class OrderItemListener (private val assignment: QuizOrder) : OrderCardListener {
        override fun onItemClick(data: QuizOrder) {
            // With no activity on the stack the click is dropped.
            val topActivity = ActivityStack.topActivity() ?: return
            val extra = Bundle()
            extra.putString("from_page", "")
            ServiceLocator.getService(IDetailService::class.java)
                    .showOrder(topActivity, assignment, extra)
        }
    }

    /**
     * Kinds 0 and 1 are the teacher empty and non-empty cases of updateFooter, and 2 and 3 the
     * student ones; any other kind throws.
     */
    private class StateTransform(private val kind: Int) : Function1<BookListState, BookListState> {
        override fun invoke(state: BookListState): BookListState {
            return when (kind) {
                0 -> if (state.pageState == PageState.ERROR) state else state.copy(pageState = PageState.EMPTY)
                1 -> state.copy(pageState = PageState.CONTENT)
                2 -> if (state.pageState == PageState.ERROR) state else state.copy(pageState = PageState.EMPTY)
                3 -> state.copy(pageState = PageState.CONTENT)
                else -> throw IllegalStateException()
            }
        }
    }

    companion object : MvRxViewModelFactory<BookListViewModel, BookListState> {
        // Reads the channel once and enables debug mode for test channels
        private fun isDebugEnable(): Boolean {
            val context = BaseApplication.appContext
            // The result is cached in GlobalFlags, so the metadata is read only until debugChecked
            // is set.
            if (!GlobalFlags.debugChecked) {
                val optValue = MetaReader.load(context)["meta_umeng_channel"]
                // Only the channels local_test and automation turn debug on; a missing value turns
                // it off.
                GlobalFlags.debugEnabled = "local_test" == optValue || "automation" == optValue
                GlobalFlags.debugChecked = true
            }
            Logger.d("ChannelUtil", "isDebugEnable: " + GlobalFlags.debugEnabled)
            return GlobalFlags.debugEnabled
        }

        /**
         * Returning null leaves MvRx to build the initial state itself.
         */
        override fun initialState(viewModelContext: ViewModelContext): BookListState? {
            return null
        }

        override fun create(viewModelContext: ViewModelContext, state: BookListState): BookListViewModel? {
            return BookListViewModel(state)
        }
    }
}
