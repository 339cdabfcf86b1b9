/*
 * Feeds the recent-solutions list. After the view's state is restored it observes RecentManager's
 * count, history and state live data, keeps up to five history entries, maps them to video or text
 * list items and requests a refresh. A tapped row leads back to openSolutionDetail, which opens
 * the detail screen with the entity chosen by type and then sends a history_item_click event.
 */
package com.fenrozo.business.home

import app.common.util.homesubmit.getDifficultyLevel
import app.common.util.homesubmit.getDuration
import app.common.util.homesubmit.getEntityContent
import app.common.util.homesubmit.getVideoUrls
import androidx.lifecycle.Observer
import app.common.util.CommonUtils
import app.base.BaseApplication
import app.util.time.TimeFormatter
import app.home.recent.RecentManager
import app.home.recent.RecentView
import app.home.recent.TextItemSelectedAction
import app.home.recent.VideoItemSelectedAction
import app.cache.solution.HistoryEntity
import app.detail.model.SolutionDetailParams
import app.list.adapter.ListItem
import app.service.locator.ServiceLocator
import app.common.state.StateBundle
import a.r.a.track.TrackEvent
import com.fenrozo.commonbusiness.context.mvp.AbsMvpPresenter
import com.fenrozo.commonbusiness.feed.common.SolutionTextViewItem
import com.fenrozo.commonbusiness.feed.common.SolutionVideoViewItem
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.fenrozo.commonbusiness.service.library.ILibraryService
import com.fenrozo.commonbusiness.service.solution.ISolutionService

class HomePresenter(view: RecentView) : AbsMvpPresenter<RecentView>(view) {
    /**
     * Cleared and refilled in place on each history update, so the list handed out by
     * getSolutionItems is this same object and sees the change.
     */
    private val solutionItems: MutableList<HistoryEntity> = mutableListOf()

    /** The entries shown (at most 5); the row-click actions look the tapped row up here. */
    fun getSolutionItems(): List<HistoryEntity> = solutionItems

    fun refreshSolutions() {
        RecentManager.refreshAll(true)
    }

    override fun onRestore(bundle: StateBundle) {
        super.onRestore(bundle)
        view?.apply {
            // listState is the LifecycleOwner for all three observers. Without a view or a
            // listState nothing is observed and no refresh is requested.
            listState?.apply {
                RecentManager.countLiveData.observe(this, Observer {
                    view?.setPageCount(it)
                })
                RecentManager.historyLiveData.observe(this, Observer {
                    // A null history counts as empty. Seven entries show five with hasMore true,
                    // while exactly five entries show all five with hasMore false.
                    val items = it ?: emptyList()
                    val hasMore = items.size > 5
                    solutionItems.clear()
                    solutionItems.addAll(items.take(5))
                    view?.showEntities(solutionItems.map {
                        toViewItem(it)
                    }, hasMore)
                })

                RecentManager.stateLiveData.observe(this, Observer {
                    // A failure clears the list only when no entries are held, so rows from an
                    // earlier success stay. Success is handled by the history observer.
                    if (it.isSuccess.not())
                        if (solutionItems.isEmpty()) {
                            view?.clearEntities()
                        }
                })
                // Requested after the observers are registered so that its results reach them.
                refreshSolutions()
            }
        }
    }

    fun openSolutionDetail(entity: HistoryEntity) {
        // Type 1 opens the video entity and type 3 opens the text entity. Any other type opens
        // defaultEntity. Only type 3 omits isFromHistory.
        when (entity.type) {
            1 -> {
                ServiceLocator.getService(ISolutionService::class.java)
                    .enterSolutionDetailActivity(
                        BaseApplication.appContext,
                        SolutionDetailParams(entity = entity.videoEntity, isFromHistory = true)
                    )
            }
            3 -> {
                ServiceLocator.getService(ISolutionService::class.java)
                    .enterSolutionDetailActivity(
                        BaseApplication.appContext,
                        SolutionDetailParams(entity = entity.textEntity)
                    )
            }
            else -> {
                ServiceLocator.getService(ISolutionService::class.java)
                    .enterSolutionDetailActivity(
                        BaseApplication.appContext,
                        SolutionDetailParams(
                            entity = entity.defaultEntity,
                            isFromHistory = true
                        )
                    )
            }
        }
        // Sent after navigation in every branch, with is_login 1 when logged in and 0 otherwise.
        CommonUtils.dispatchEvent(
            view?.viewState, TrackEvent.newEvent(
                "history_item_click"
            ).apply {
                addInt(
                    "is_login",
                    if (ServiceLocator.getService(ILoginService::class.java)
                            .isLogin(
                                BaseApplication.appContext
                            )
                    ) 1 else 0
                )
            }
        )

    }

    private fun toViewItem(item: HistoryEntity): ListItem {
        // entries with a non-empty first video url are shown as video items
        return if (CommonUtils.getVideoUrls(item)?.firstOrNull().isNullOrEmpty()
                .not()
        ) {
            // Video rows show the formatted duration as the first subtitle and the time label in
            // the duration slot. Text rows use the time label as the first subtitle.
            SolutionVideoViewItem(
                id = "${item.type}${item.itemId}",
                titleStr = buildString {
                    append(CommonUtils.getEntityContent(item))
                },
                hasSubTitle = true,
                subTitleFirst = TimeFormatter.formatDuration(CommonUtils.getDuration(item)),
                videoDurationStr = CommonUtils.formatTimeLabel(item.durationMicros / 1000000),
                subTitleSecond = ServiceLocator.getService(ILibraryService::class.java)
                    .getSubjectNameById(CommonUtils.getDifficultyLevel(item))
            ).apply {
                // Each row gets its own action that holds this presenter.
                listener = VideoItemSelectedAction(this@HomePresenter)
            }
        } else {
            SolutionTextViewItem(
                id = "${item.type}${item.itemId}",
                titleStr = buildString {
                    append(CommonUtils.getEntityContent(item))
                },
                hasSubTitle = true,
                subTitleFirst = CommonUtils.formatTimeLabel(item.durationMicros / 1000000),
                subTitleSecond = ServiceLocator.getService(ILibraryService::class.java)
                    .getSubjectNameById(CommonUtils.getDifficultyLevel(item))
            ).apply {
                listener = TextItemSelectedAction(this@HomePresenter)
            }
        }
    }
}
