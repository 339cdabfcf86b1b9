/*
 * Drives the AI solution detail screen from one AiSolutionEntity held in detailItem. onRestore
 * reads that entity from the saved state, reports the visit to watch history, and fills the
 * fragment's title, subtitle and list. It then logs show events, syncs the bookmark icon and
 * registers dataObserver with ListenerRegistry; destroy unregisters it, so the two calls pair up.
 * toggleBookmark and share act on the same detailItem. Every view call casts currentView to
 * SolutionAiDetailFragment, so the view given to this presenter is expected to be that fragment.
 */
package com.fenrozo.business.solution.detail

import android.content.Context
import android.os.Parcelable
import solution.detail.ai.AiDetailView
import solution.detail.ai.RecentAddAction
import solution.detail.ai.SolutionAiDetailFragment
import app.feedback.report.WatchHistoryReporter
import share.ShareFromType
import share.ShareParams
import share.SolutionShareChannelProvider
import app.base.BaseApplication
import app.cache.solution.AiSolutionEntity
import app.cache.pdf.PdfEntity
import app.db.solution.SolutionItem
import app.core.platform.history.observer.HistoryChangeListener
import app.core.platform.history.observer.ListenerRegistry
import app.list.adapter.ListItem
import app.list.adapter.UpdateMode
import app.common.state.StateBundle
import app.service.locator.ServiceLocator
import a.r.a.track.EventParams
import com.bytedance.common.utility.Logger
import com.fenrozo.business.solution.detail.viewitem.AiQuestionViewItem
import com.fenrozo.business.solution.detail.viewitem.AiThumbViewItem
import com.fenrozo.business.solution.detail.viewitem.SolutionAiDetailContentViewItem
import com.fenrozo.commonbusiness.context.mvp.AbsMvpPresenter
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.fenrozo.commonbusiness.service.bookmark.IBookmarkService
import com.fenrozo.commonbusiness.service.share.IShareService
import com.ss.android.tutoring.R
import org.json.JSONObject

class SolutionAiDetailPresenter(viewSolution: AiDetailView) :
    AbsMvpPresenter<AiDetailView>(viewSolution) {

    /**
     * Stays null until onRestore finds an AiSolutionEntity under "solution_ai_search_result".
     * While it is null, bookmark toggling and sharing do nothing.
     */
    var detailItem: AiSolutionEntity? = null

    /**
     * Any detail or solution change reported to this observer refreshes the bookmark icon; PDF
     * changes are ignored.
     */
    private val dataObserver: HistoryChangeListener = object : HistoryChangeListener {
        override fun onDetailChanged(changedItems: List<AiSolutionEntity>) {
            onDataChanged()
        }

        override fun onSolutionChanged(changedItems: List<SolutionItem>) {
            onDataChanged()
        }

        override fun onPdfChanged(changedItems: List<PdfEntity>) {
        }

        override fun getPdfList(): List<PdfEntity> {
            return emptyList()
        }

        override fun getSolutionList(): List<SolutionItem> {
            return emptyList()
        }

        // Reports just the current entity, or an empty list when there is none.
        override fun getDetailList(): List<AiSolutionEntity> {
            return mutableListOf<AiSolutionEntity>().apply {
                detailItem?.let { add(it) }
            }
        }
    }

    private fun onDataChanged() {
        updateBookmarkIcon()
    }

    override fun destroy() {
        super.destroy()
        ListenerRegistry.unregister(dataObserver)
    }

    /**
     * Uses the filled bookmark icon when the entity is collected, and the black one otherwise,
     * including when there is no entity.
     */
    private fun updateBookmarkIcon() {
        if (detailItem?.collected == true) {
            (currentView as SolutionAiDetailFragment?)?.setToolbarIcon(R.drawable.feed_icon_bookmark)
        } else {
            (currentView as SolutionAiDetailFragment?)?.setToolbarIcon(R.drawable.feed_icon_bookmark_black)
        }
    }

    fun toggleBookmark() {
        // Inside with, this refers to detailItem, and nothing happens when it is null.
        with(detailItem) {
            if (this != null) {
                // A collected item is removed and an uncollected one is added. Both branches send
                // the same JSON except change_type, which is "del" or "add".
                if (collected) {
                    val tempJson = JSONObject()
                    // Records 1 only when a login service is found and reports the user as logged
                    // in, and 0 otherwise.
                    tempJson.put("is_login",
                        if (ServiceLocator.findService(ILoginService::class.java)?.isLogin(
                                BaseApplication.instance
                            ) == true
                        ) 1 else 0
                    )
                    // A null id is logged as an empty string but sent to the service as 0.
                    tempJson.put("item_id", detailItem?.id ?: "")
                    tempJson.put("is_video", 0)
                    tempJson.put("change_type", "del")
                    tempJson.put("mark_type", "solutions")
                    tempJson.put("subject", "102")
                    ServiceLocator.getService(IBookmarkService::class.java).unCollectSolution(
                        detailItem?.id ?: 0,
                        3, 0,
                        detailItem, tempJson, (currentView as SolutionAiDetailFragment?)
                    )
                } else {
                    val tempJson = JSONObject()
                    tempJson.put("is_login",
                        if (ServiceLocator.findService(ILoginService::class.java)?.isLogin(
                                BaseApplication.instance
                            ) == true
                        ) 1 else 0
                    )
                    tempJson.put("item_id", detailItem?.id ?: "")
                    tempJson.put("is_video", 0)
                    tempJson.put("change_type", "add")
                    tempJson.put("mark_type", "solutions")
                    tempJson.put("subject", "102")
                    ServiceLocator.getService(IBookmarkService::class.java).collectSolution(
                        detailItem?.id ?: 0, 3, 0, detailItem,
                        tempJson, (currentView as SolutionAiDetailFragment?)
                    )
                }
            }
        }
    }

    fun share(context: Context) {
        // Returns early without an id, so the non-null assertion below holds.
        if (detailItem?.id == null) return
        val eventParams = EventParams()
        eventParams.commonParams.put(
            "item_id",
            detailItem?.id.toString()
        )
        eventParams.commonParams.put("is_video", 0)
        // Title and icon are passed as empty strings for this source.
        val shareParams = ShareParams(
            ShareFromType.AI_SOLUTION_DETAIL, detailItem?.id!!,
            "", "", eventParams
        )
        val channelProvider = SolutionShareChannelProvider()
        // The fragment is passed as the track handler for the dialog.
        ServiceLocator.getService(IShareService::class.java)
            .obtainShareDialog(
                context, shareParams, channelProvider, null,
                shareParams.logParams,
                currentView as SolutionAiDetailFragment?
            )
            .show()

    }


    override fun onRestore(bundle: StateBundle) {
        super.onRestore(bundle)
        // A missing entry or a Parcelable of another type leaves detailItem null, which skips the
        // whole block below.
        detailItem =
            bundle.extras.getParcelable<Parcelable>("solution_ai_search_result") as? AiSolutionEntity
        detailItem?.let {
            it.id?.let { id ->
                Logger.d("SolutionAiDetailPresenter", "reportWatchHistory")
                WatchHistoryReporter.reportWatchHistory(
                    3, id,
                    null, null, RecentAddAction(this, id)
                ).disposeOnDetach()
            }
            // 解析相关
            (currentView as SolutionAiDetailFragment?)?.apply {
                // The title shows the id, and the subtitle shows the image URL or an empty string
                // without one. Both values also go into the log params of the two events below.
                title = "${it.id}"
                subtitle = it.imageUrl ?: ""
                val logParams = hashMapOf(
                    "item_id" to title,
                    "img_url" to subtitle
                )
                trackEvent("ai_solve_result_show", logParams)
                trackEvent("page_show", logParams)
                val allItems = ArrayList<ListItem>()
                questionItem = AiQuestionViewItem(
                    it, true
                )
                questionItem?.let { it1 -> allItems.add(it1) }
                // Only the first answer's steps become rows, numbered from 1.
                it.answers?.get(0)?.steps?.forEachIndexed { index, html ->
                    val realStep = index + 1
                    // Each row except the last also gets the content of the following step. With
                    // three steps, rows 1 and 2 carry the content of steps 2 and 3, and row 3 gets
                    // null.
                    val isLast = it.answers?.get(0)?.steps?.size == realStep
                    if (isLast) {
                        allItems.add(
                            SolutionAiDetailContentViewItem(
                                realStep, html, isLast,
                                null
                            )
                        )
                    } else {
                        allItems.add(
                            SolutionAiDetailContentViewItem(
                                realStep, html, isLast,
                                it.answers?.get(0)?.steps?.get(realStep)?.content
                            )
                        )
                    }
                }
                // The thumb row goes last, after the question and every step.
                thumbItem = AiThumbViewItem(it, this)
                thumbItem?.run { allItems.add(this) }
                adapter?.run {
                    setItems(allItems, UpdateMode.PartUpdate)
                }
            }
        }
        // Runs even when nothing was restored, so the icon is always set once.
        updateBookmarkIcon()
        // Registered only after detailItem is assigned, so the observer's detail list holds the
        // restored entity.
        ListenerRegistry.register(dataObserver)
    }
}
