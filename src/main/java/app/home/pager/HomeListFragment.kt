/*
 * Shows a paged book list driven by BookListViewModel. onViewCreated wraps the view that follows
 * the list in a LoadingLayout and registers the loading, empty and error placeholders. It then
 * connects the list to the Epoxy controller, the paging listener and the scroll observer,
 * subscribes to state fields, and finally calls restoreState(arguments). The subscriptions work as
 * follows: errorCode is stored, pageState switches the loading, tip and error display, footerState
 * drives the list footer, and bookModels feeds the controller. mIsLoading is shared between the
 * lifecycle callbacks and the pageState subscription so that onResume and setUserVisibleHint do
 * not start a refresh while a load is pending.
 */
package app.home.pager

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DividerItemDecoration

import app.base.BaseApplication
import app.common.util.CommonUtils
import app.loadsir.core.LoadStatusType
import app.service.locator.ServiceLocator
import app.ui.decor.ListDividerDecoration
import app.ui.loading.LoadingLayout
import app.ui.mvrx.MvrxFragment
import app.ui.placeholder.EmptyStateItem
import app.ui.placeholder.ErrorStateItem
import app.ui.placeholder.LoadingStateItem
import app.ui.placeholder.VisitorEmptyStateItem

import com.airbnb.epoxy.SimpleEpoxyController
import com.airbnb.mvrx.*
import com.bytedance.common.utility.Logger
import a.r.a.track.TrackHandler
import app.solution.list.BookListState
import app.solution.list.FooterState
import app.solution.list.BookListViewModel
import app.solution.list.PageState
import com.fenrozo.commonbusiness.feed.allfeed.paging.PagingLinearLayoutManager
import com.fenrozo.commonbusiness.feed.allfeed.paging.PagingRecyclerView
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.fenrozo.commonbusiness.service.tutor.detail.IDetailService
import com.ss.android.tutoring.R

class HomeListFragment: MvrxFragment() {
    /**
     * Set to true before every refresh or restore request. Each pageState emission resets it, and
     * only LOADING sets it back to true.
     */
    internal var mIsLoading: Boolean = false
    /**
     * Together with visibility and isAdded, this gates refreshing in onResume and
     * setUserVisibleHint.
     */
    private var mShouldRefresh: Boolean = true
    /**
     * Starts as true so that onResume can refresh even if setUserVisibleHint is never called.
     */
    private var mUserVisibleHint = true

    /**
     * Created in onViewCreated only when the list's parent is a ViewGroup. While it is null, every
     * visibility change on it does nothing.
     */
    private var loadingContainer: LoadingLayout? = null

    val mViewModel: BookListViewModel by fragmentViewModel()

    /**
     * The last errorCode from state. It is read only when pageState becomes ERROR.
     */
    private var mErrorCode: Int = 0

    /**
     * Being lazy on the fragment, the controller and its adapter outlive a destroyed view and are
     * reused when the view is recreated.
     */
    val mEpoxyController: SimpleEpoxyController by lazy { SimpleEpoxyController() }

    /**
     * Kept so that a recreated view can unregister the previous observer from the long-lived
     * adapter before registering a new one.
     */
    private var mScrollObserver: HomeListScrollObserver? = null

    /**
     * The list follows the view model through selectSubscribe, so a full redraw has nothing to do.
     */
    override fun invalidate() {}

    override fun getLayoutId(): Int {
        return R.layout.home_fragment_book_list
    }

    override fun getContentView(): View? {
        return view?.findViewById<PagingRecyclerView>(R.id.prv_list)
    }

    /**
     * Only reveals the container. The full-page loading placeholder is shown separately, in the
     * LOADING branch.
     */
    internal fun showLoading(){
        loadingContainer?.visibility = View.VISIBLE
    }

    /**
     * Besides hiding the container, this switches the status layer back to the content.
     */
    private fun hideLoading(){
        loadingContainer?.visibility = View.GONE
        loadStatus?.showContent()
    }

    /**
     * Repeats the initial load path by calling restoreState with the same arguments, rather than
     * refresh.
     */
    override fun onRetry() {
        super.onRetry()
        Logger.i(TAG, "onReload init loading, cur=$mIsLoading, new=true")
        mIsLoading = true
        showLoading()
        mViewModel.restoreState(arguments)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes only while the fragment is visible and attached, and only if no load is
        // already pending.
        if (mUserVisibleHint && isAdded && mShouldRefresh) {
            Logger.i(TAG, "onResume refresh mIsLoading->$mIsLoading")
            if (!mIsLoading) {
                mIsLoading = true
                showLoading()
                mViewModel.refresh()
            }
        }
        Logger.d(TAG, "On Resume  ${arguments?.get(KEY_BOOK_DEGREE)}, ${arguments?.get(KEY_IS_TEACHER)}")
    }

    override fun showError(errorMsg: String) {
        // The container may have been hidden by hideLoading, so it is shown again before the base
        // class displays the message.
        loadingContainer?.visibility = View.VISIBLE
        super.showError(errorMsg)
    }

    override fun showMessage(msg: String) {
        loadingContainer?.visibility = View.VISIBLE
        super.showMessage(msg)
    }

    override fun showTip(msg: String) {
        loadingContainer?.visibility = View.VISIBLE
        super.showTip(msg)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.d(TAG, "On onHiddenChanged  ${arguments?.get(KEY_BOOK_DEGREE)}, ${arguments?.get(KEY_IS_TEACHER)}, hidden=$hidden")
    }

    /**
     * This can run before the fragment is added. In that case the isAdded check skips the refresh
     * and leaves it to onResume.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        val bookDegree = arguments?.get(KEY_BOOK_DEGREE)
        val isTeacher = arguments?.get(KEY_IS_TEACHER)
        Logger.d(TAG, "setUserVisibleHint status=$bookDegree, isTeacher=$isTeacher, visible=$isVisibleToUser")
        mUserVisibleHint = isVisibleToUser
        if (mUserVisibleHint && isAdded && mShouldRefresh) {
            Logger.i(TAG, "setUserVisibleHint status=$bookDegree, isTeacher=$isTeacher, refresh, mIsLoading->$mIsLoading")
            if (!mIsLoading) {
                mIsLoading = true
                showLoading()
                mViewModel.refresh()
            }
        }
    }

    /**
     * Maps a state error code to a display. For example, 2801 shows the order-closed tip, 3 shows
     * the no-permission tip, 0 shows nothing, and -1 or any unlisted code shows the default error.
     */
    private fun handleErrorCode(code: Int){
        ServiceLocator.getService(IDetailService::class.java).getErrorMsgByCode(code, 1, null)
        when(code){
            -1 -> CommonUtils.showDefaultError(this)
            0 -> {}
            3 -> {
                val tip = BaseApplication.instance.resources.getString(R.string.home_no_permission)
                showTip(tip)
            }
            2800 -> {
                val tip = BaseApplication.instance.resources.getString(R.string.home_teacher_banned)
                showTip(tip)
            }
            2801 -> {
                val tip = BaseApplication.instance.resources.getString(R.string.home_place_holder_order_closed)
                showTip(tip)
            }
            else -> CommonUtils.showDefaultError(this)
        }
    }

    /**
     * Read from the login service on each view creation. It chooses both the empty placeholder and
     * the empty-tip text.
     */
    private var mIsVisitor: Boolean = false

    override fun onViewCreated(view: View, saved: Bundle?) {
        super.onViewCreated(view, saved)

        mIsVisitor = !ServiceLocator.getService(ILoginService::class.java).isLogin(BaseApplication.instance)

        val prvList = requireView().findViewById<PagingRecyclerView>(R.id.prv_list)
        val parent = prvList.parent
        if (parent is ViewGroup) {
            // Move the view following the list into a loading container at the same position.
            val index = parent.indexOfChild(
                requireView().findViewById<PagingRecyclerView>(R.id.prv_list)
            ) + 1
            // The sibling directly after the list is removed and reinserted at the same index
            // inside the LoadingLayout, with match-parent size, so the layout order is kept.
            val realContentView = parent.getChildAt(index)
            parent.removeViewAt(index)
            loadingContainer = LoadingLayout(parent.context)
            loadingContainer!!.addView(
                realContentView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            parent.addView(loadingContainer, index)
        }

        // Converts 48dp to pixels, rounding to the nearest pixel. For example, a density of 2.75
        // gives 132 + 0.5, which truncates to 132.
        val loadViewItem = LoadingStateItem(
            (48 * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt()
        )
        loadStatus?.register(LoadStatusType.LOADING, loadViewItem)

        // Visitors get their own empty placeholder, matching the visitor tip shown for
        // PageState.EMPTY.
        if(mIsVisitor){
            val emptyViewItem = VisitorEmptyStateItem(
                (48 * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt(),
                (48 * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt()
            )
            loadStatus?.register(LoadStatusType.EMPTY, emptyViewItem)
        }else {
            val emptyViewItem = EmptyStateItem(
                (48 * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt(),
                (48 * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt()
            )
            loadStatus?.register(LoadStatusType.EMPTY, emptyViewItem)
        }

        val errorViewItem = ErrorStateItem(
            (48 * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt(),
            (48 * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt()
        )
        loadStatus?.register(LoadStatusType.ERROR, errorViewItem)

        requireView().findViewById<PagingRecyclerView>(R.id.prv_list)
            .layoutManager = PagingLinearLayoutManager(requireContext())
        requireView().findViewById<PagingRecyclerView>(R.id.prv_list)
            .adapter = mEpoxyController.adapter
        requireView().findViewById<PagingRecyclerView>(R.id.prv_list)
            .setOnPagingListener(HomeListPagingListener(this))
        requireView().findViewById<PagingRecyclerView>(R.id.prv_list)
            .addItemDecoration(
                ListDividerDecoration(
                    BaseApplication.instance,
                    DividerItemDecoration.VERTICAL,
                    8f,
                    0f,
                    0f,
                    24f,
                    0
                )
            )
        // Unregisters the observer from an earlier view, so that repeated view creations do not
        // stack observers on the same adapter.
        mScrollObserver?.let { mEpoxyController.adapter.unregisterAdapterDataObserver(it) }
        mScrollObserver = HomeListScrollObserver(this).also {
            mEpoxyController.adapter.registerAdapterDataObserver(it)
        }
        // Requires the host activity to implement TrackHandler. If it does not, this cast throws.
        mViewModel.setHandler(activity as TrackHandler)

        // Only records the code. The code is acted on when pageState reaches ERROR.
        mViewModel.selectSubscribe(BookListState::errorCode){
            Logger.i(TAG, "selectSubscribe mErrorCode=(cur=$mErrorCode, new=$it), mIsLoading=$mIsLoading, Activity=$context")
            mErrorCode = it
        }

        mViewModel.selectSubscribe(BookListState::pageState){
            Logger.i(TAG, "selectSubscribe pageState=$it, mErrorCode=$mErrorCode, mIsLoading->(cur=$mIsLoading, new=${it == PageState.LOADING})")
            // Cleared on every emission, so only LOADING leaves the fragment marked as loading.
            mIsLoading = false
            when(it){
                PageState.LOADING -> {
                    mIsLoading = true
                    showLoading()
                    // The full-page loading state appears only when there are no items yet. With
                    // items already present, only the container is shown.
                    if(mViewModel.isListEmpty()){
                        CommonUtils.showDefaultLoading(this)
                    }
                }
                PageState.CONTENT -> {
                    hideLoading()
                }
                PageState.EMPTY -> {
                    if(mIsVisitor) {
                        val tip = BaseApplication.instance.resources.getString(R.string.home_place_holder_visitor_text)
                        showTip(tip)
                    }else{
                        val tip = BaseApplication.instance.resources.getString(R.string.home_place_holder_common_no_data)
                        showTip(tip)
                    }
                }
                PageState.ERROR -> {
                    // Uses the code stored by the errorCode subscription rather than reading the
                    // state here.
                    handleErrorCode(mErrorCode)
                }
                else ->{}
            }
        }

        // Each footer state is mirrored onto the list's footer, and any other value leaves the
        // footer unchanged.
        mViewModel.selectSubscribe(BookListState::footerState){
            when(it){
                FooterState.HIDE -> {
                    requireView().findViewById<PagingRecyclerView>(R.id.prv_list).hideFooter(2)
                }
                FooterState.PAGING -> {
                    requireView().findViewById<PagingRecyclerView>(R.id.prv_list).showPagingFooter(2)
                }
                FooterState.ERROR -> {
                    requireView().findViewById<PagingRecyclerView>(R.id.prv_list).showErrorFooter(2)
                }
                FooterState.NO_MORE -> {
                    requireView().findViewById<PagingRecyclerView>(R.id.prv_list).showNoMoreFooter(2)
                }
                FooterState.LOADING -> {
                    requireView().findViewById<PagingRecyclerView>(R.id.prv_list).showLoadingFooter(2)
                }
                else -> {}
            }
        }

        mViewModel.selectSubscribe(BookListState::bookModels){
            // Replacing the models here is what triggers the scroll observer when items are
            // inserted at position 0.
            mEpoxyController.setModels(it)
        }

        Logger.i(TAG, "onViewCreated init loading, mIsLoading->(cur=$mIsLoading, new=true)")
        // The initial load is started only after all subscriptions are in place, so its state
        // changes reach the handlers above.
        mIsLoading = true
        showLoading()
        mViewModel.restoreState(arguments)
    }

    companion object {
        private const val TAG = "HomeListFragment"
        /**
         * Both keys are read from arguments only for logging here. The whole bundle is passed to
         * restoreState.
         */
        private const val KEY_BOOK_DEGREE = "bundle_status"
        private const val KEY_IS_TEACHER = "bundle_is_teacher"
    }
}
