/*
 * Base for solution detail pages: it passes lifecycle, visibility and toolbar actions to a generic
 * presenter and builds the paged list once that presenter is ready. The list's adapter gets the
 * presenter through its control map, keyed by SolutionBaseDetailPresenter, alongside whatever
 * entries the adapter already had. onPresenterReady must run before handle or any read of
 * mAdapter, since both depend on the list set up there. Subclasses supply the adapter through
 * createAdapter.
 */
package app.solution.detail.related

import android.view.View
import a.r.a.track.PageInfo
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.click.hapticFeedback
import app.ui.decor.ViewTypeDividerDecoration
import app.list.adapter.ItemPresenterRegistry
import app.list.adapter.ListAdapter
import app.solution.detail.LoadStatus
import app.solution.detail.PageCallback
import app.solution.detail.TabCallback
import app.ui.mvp.MvpFragment
import com.fenrozo.business.solution.detail.base.SolutionBaseDetailPresenter
import com.fenrozo.business.solution.widget.SolutionMainRecycleView
import com.fenrozo.common.uistandard.toolbar.CommonToolBar
import com.fenrozo.commonbusiness.feed.allfeed.paging.PagingLinearLayoutManager
import com.fenrozo.commonbusiness.feed.common.SolutionTextViewItem
import com.fenrozo.commonbusiness.feed.common.SolutionVideoViewItem
import com.ss.android.tutoring.R

abstract class SolutionDetailBaseFragment<Q : SolutionBaseDetailPresenter<*>> : MvpFragment<Q>(),
  PageCallback, TabCallback {

  /**
   * Set only in onPresenterReady, and only when the recycler view is found, so reading it earlier
   * throws UninitializedPropertyAccessException.
   */
  lateinit var mAdapter: ListAdapter

  override fun onResume() {
    super.onResume()
    presenter?.updatePlayback()
  }

  override fun onPause() {
    super.onPause()
    presenter?.pausePlayer()
  }

  override fun getEventName(): String? {
    return presenter?.getPageName()
  }

  override fun onSkip() {
    presenter?.toggleBookmark()
  }

  override fun getPage(): PageInfo? {
    // Builds the page info on first use and caches it; while the presenter is null the cache stays
    // null and is retried on the next call.
    if (currentPage == null) {
      currentPage = presenter?.buildPageInfo()
    }
    return currentPage
  }

  override fun onRetry() {
    context?.let {
      presenter?.share(it)
    }
  }

  override fun onPresenterReady() {
    view?.findViewById<SolutionMainRecycleView>(R.id.recycle_view)?.let { rv ->
      rv.layoutManager = PagingLinearLayoutManager(rv.context, LinearLayoutManager.VERTICAL, false)
      mAdapter = createAdapter()
      // Copies the adapter's existing control map so its entries are kept, then adds or replaces
      // the presenter entry; LinkedHashMap keeps insertion order.
      val localMap = LinkedHashMap<Class<*>, Any>(mAdapter.controlMap)
      presenter?.let {
        localMap[SolutionBaseDetailPresenter::class.java] = it
      }
      mAdapter.controlMap = localMap

      rv.adapter = mAdapter
      rv.setLoadingState(false, false)
      rv.initPaging()
      // Adds dividers tied to the text and video item view types looked up from the registry.
      rv.addItemDecoration(
        ViewTypeDividerDecoration(
          rv.context,
          arrayOf(
            ItemPresenterRegistry.getViewTypeFor(
              SolutionTextViewItem::class.java
            ), ItemPresenterRegistry.getViewTypeFor(
              SolutionVideoViewItem::class.java
            )
          ),
          1,
          4f,
          0,
          0f,
        )
      )
    }
  }

  // The pager tells each page when it becomes the one shown.
  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    onVisibilityChanged(isVisibleToUser)
  }

  fun onVisibilityChanged(visible: Boolean) {
    presenter?.setVisible(visible)
  }

  abstract fun createAdapter(): ListAdapter

  fun setToolbarIcon(iconRes: Int) {
    // Throws NullPointerException through the !! when the view or its toolbar is absent.
    view?.findViewById<CommonToolBar>(R.id.toolbar)!!.setRightIcon(resources.getDrawable(iconRes), true)
  }

  /**
   * Wires the toolbar icons: left finishes the activity, right toggles the bookmark with haptic
   * feedback, and the second right icon shares only while a context is attached.
   */
  override fun initViews(view: View) {
    getView()?.findViewById<CommonToolBar>(R.id.toolbar)!!.let {
      it.setLeftIconClick {
        activity?.finish()
      }
      it.setRightIconClick {
        presenter?.toggleBookmark()
        getView()?.findViewById<CommonToolBar>(R.id.toolbar)!!.hapticFeedback()
      }
      it.setRightSecondIconClick {
        context?.let { iit ->
          presenter?.share(iit)
        }
      }
    }
  }


  /**
   * Maps load states to footer changes on the list; any other state leaves the footer alone, and
   * nothing happens without a view.
   */
  fun handle(state: LoadStatus) {
    when (state) {
      LoadStatus.LOADING -> {
        view?.findViewById<SolutionMainRecycleView>(R.id.recycle_view)?.showLoadingFooter(2)
      }

      LoadStatus.FAIL -> {
        view?.findViewById<SolutionMainRecycleView>(R.id.recycle_view)?.showErrorFooter(2)
      }

      LoadStatus.HIDE -> {
        view?.findViewById<SolutionMainRecycleView>(R.id.recycle_view)?.hideFooter(2)
      }

      else -> {

      }
    }
  }

  /**
   * Tab and data callbacks are no-ops here; subclasses may override them.
   */
  override fun selectTab(index: Int) {
  }

  override fun removeTab(index: Int) {
  }

  override fun loadData() {

  }
}
