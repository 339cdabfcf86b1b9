/*
 * Presenter for the rating dialog. loadLabels fetches comment labels on the network scheduler and
 * keeps the satisfied or unsatisfied set, chosen by tab. It stores them in labelItems and lays
 * them out as a two-column grid of tappable text views. submitRating later reads each item's
 * isSelected from that same labelItems list, so labels must have loaded first for any to be sent.
 * On success it dismisses the dialog, dispatches a tracking event and notifies the listener. Both
 * requests are disposed when the presenter detaches, and views are found through the dialog's view
 * each time they are used.
 */
package com.ss.android.tutoring.detail.feedback

import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridLayout
import android.widget.TextView
import app.base.BaseApplication
import app.common.threads.AppExecutors
import app.common.util.CommonUtils
import app.common.util.homesubmit.getSolutionService
import app.feedback.rating.RatingDialog
import app.feedback.rating.RatingItemClickListener
import app.feedback.rating.RatingItemModel
import app.feedback.rating.RatingItemViewHolder
import app.feedback.rating.RatingSelectionListener
import app.feedback.rating.RatingView
import a.r.a.track.TrackEvent
import app.ui.toast.ToastUtils
import app.util.DensityUtils
import com.bytedance.common.utility.Logger
import com.welsato.h.model_solution.proto.Model_Solution.CommentLabel
import com.welsato.h.model_solution.proto.Model_Solution.OrderComment
import com.welsato.h.solution.proto.PB_Solution
import com.fenrozo.common.uistandard.loading.CommonLoadingView
import com.fenrozo.commonbusiness.context.mvp.AbsMvpPresenter
import com.ss.android.tutoring.R
import io.reactivex.android.schedulers.AndroidSchedulers

class RatingDialogPresenter(view: RatingView) : AbsMvpPresenter<RatingView>(view) {

    /**
     * Shared between loading and submitting; replaced on every successful load, and holds the
     * selection state that the click listeners change.
     */
    var labelItems: List<RatingItemModel>? = null

    /**
     * The cast throws if the presenter was created with a view that is not a RatingDialog.
     */
    private val dialog: RatingDialog
        get() = view as RatingDialog

    /**
     * Re-queried on every access and null while the dialog has no view, in which case the ?. calls
     * below do nothing.
     */
    private val activityLoading: CommonLoadingView?
        get() = dialog.view?.findViewById(R.id.loading_view)

    private val labelLayout: GridLayout?
        get() = dialog.view?.findViewById(R.id.feedback_rating_item_grid_layout)

    private val editText: EditText?
        get() = dialog.view?.findViewById(R.id.feedback_rating_edit_text)

    fun loadLabels(tab: Int) {
        activityLoading?.setLoading(true)

        val listCommentLabelsReq = PB_Solution.ListCommentLabelsReq()
        // retry(1L) resubscribes once after an error, so the error callback runs only after two
        // failed attempts.
        val disposable = CommonUtils.getSolutionService().listCommentLabels(listCommentLabelsReq)
            .retry(1L)
            .subscribeOn(AppExecutors.networkScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                dialog.hideLoading()
                val baseResp = result.baseResp
                // A missing baseResp or error maps to -1, so only an explicit code 0 counts as
                // success.
                val status = baseResp?.error?.code ?: -1
                if (status == 0) {
                    Logger.i(TAG, "getRating success")
                    labelItems = buildLabels(result, tab)
                    setLabelsLayout(labelItems)
                    // Clears any typed comment whenever labels are reloaded.
                    editText?.setText("")
                } else {
                    Logger.i(TAG, "getRating failed")
                    ToastUtils.show(BaseApplication.instance.resources.getString(R.string.status_server_error))
                }
            }, { e ->
                dialog.hideLoading()
                Logger.i(TAG, "getRating err$e")
                ToastUtils.show(BaseApplication.instance.resources.getString(R.string.status_network_error))
            })
        disposable.disposeOnDetach()
    }

    fun buildLabels(result: PB_Solution.ListCommentLabelsResp, tab: Int): List<RatingItemModel> {
        val items = mutableListOf<RatingItemModel>()
        // Tab 2 takes the unsatisfied labels; any other tab value takes the satisfied ones.
        val label = if (tab == 2) {
            result.unsatisfiedLabels
        } else {
            result.satisfiedLabels
        }
        // A null label list yields an empty result, and every item starts unselected.
        label?.forEach {
            val item = RatingItemModel(it.labelName, it.labelId, false)
            items.add(item)
        }
        return items
    }

    private fun setLabelsLayout(labelItems: List<RatingItemModel>?) {
        labelLayout?.run {
            // Clearing first stops a repeated load from appending a second set of items.
            removeAllViews()
            labelItems?.run {
                // Throws if the dialog is no longer attached to an activity.
                val context = dialog.activity!!
                // Despite the Dp names these values are pixels. For example, a 1080px screen at
                // density 3 gives 1080 - 96*2 = 888px, and each item gets (888 - 36) / 2 = 426px.
                val totalWidthDp = DensityUtils.getScreenWidth(context) - 32.dpToPx() * 2
                val itemWidthDp = (totalWidthDp - 12.dpToPx()) / COLUMN_COUNT
                val itemHeightDp = 48.dpToPx()
                forEachIndexed { index: Int, itemModel: RatingItemModel ->
                    val textView = TextView(context).apply {
                        setTextColor(this.context.resources.getColor(R.color.text01))
                        textSize = 14f
                        gravity = Gravity.CENTER
                        val hor = 4.dpToPx()
                        val vir = 15.dpToPx()
                        setPadding(hor, vir, hor, vir)
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                    }
                    val holder = RatingItemViewHolder(textView)
                    holder.bind(itemModel)
                    // The listener holds both the model and its holder so a tap can change
                    // selection and redraw the item.
                    CommonUtils.setOnClickListenerSafe(textView, RatingItemClickListener(itemModel, holder))
                    val layoutParams = ViewGroup.MarginLayoutParams(itemWidthDp, itemHeightDp)
                    // Only the second column gets a left margin, matching the single 12dp gap
                    // subtracted from the width above.
                    if (index % COLUMN_COUNT == 0) {
                        layoutParams.leftMargin = 0
                    } else {
                        layoutParams.leftMargin = 12.dpToPx()
                    }
                    // Items from the second row on get a 12dp top gap.
                    if (index < COLUMN_COUNT) {
                        layoutParams.topMargin = 0
                    } else {
                        layoutParams.topMargin = 12.dpToPx()
                    }
                    addView(textView, layoutParams)
                }
            }
        }
    }

    fun submitRating(orderId: Long, tab: Int, content: String?, listener: RatingSelectionListener?) {
        activityLoading?.setLoading(true)

        val selectedLabels = ArrayList<CommentLabel>()
        val logList = StringBuilder()
        val logListCn = StringBuilder()
        // Only items marked selected become CommentLabels. Their ids and names are also collected
        // as comma-joined strings for tracking.
        labelItems?.forEach {
            if (it.isSelected) {
                val commentLabel = CommentLabel().also { label ->
                    label.labelId = it.id
                    label.labelName = it.name
                    logList.append(label.labelId)
                    logList.append(',')
                    logListCn.append(label.labelName)
                    logListCn.append(',')
                }
                selectedLabels.add(commentLabel)
            }
        }
        // Drops the trailing comma: ids 3 and 7 build "3,7," and become "3,7". With nothing
        // selected the strings stay empty.
        if (logList.isNotEmpty()) {
            logList.setLength(logList.length - 1)
        }
        if (logListCn.isNotEmpty()) {
            logListCn.setLength(logListCn.length - 1)
        }
        val req = PB_Solution.SubmitOrderCommentReq()
        req.ordId = orderId
        req.comment = OrderComment().also {
            // The tab value is sent as the comment's opt field.
            it.opt = tab
            it.description = content
            it.labels = selectedLabels
        }
        // Unlike the label load, submission is not retried.
        val disposable = CommonUtils.getSolutionService().submitOrderComment(req)
            .subscribeOn(AppExecutors.networkScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                dialog.hideLoading()
                val baseResp = result.baseResp
                val status = baseResp?.error?.code ?: -1
                if (status == 0) {
                    Logger.i(TAG, "submit Rating success")
                    ToastUtils.show(BaseApplication.instance.resources.getString(R.string.feedback_rating_submit_success))
                    // The dialog is dismissed before the tracking event is sent and the listener
                    // is called.
                    dialog.dismiss()
                    TrackEvent.create("questioner_comment").also {
                        // Tab 2 is reported with one fixed text and every other tab with the
                        // other.
                        it.addString("comment", if (tab == 2) {
                            "不满意"
                        } else {
                            "满意"
                        })
                        it.addString("comment_detail", logList.toString())
                        it.addString("comment_detail_cn", logListCn.toString())
                        // A null comment is tracked as an empty string.
                        it.addString("comment_info", content ?: "")
                        it.addLong("order_id", orderId)
                        it.addLong("comment_id", result.commentId)
                    }.run {
                        CommonUtils.dispatchTrackEvent(this)
                    }
                    // The listener hears the tab only after a successful submit, never after a
                    // failure.
                    listener?.onRatingSelected(tab)
                } else {
                    Logger.i(TAG, "submit Rating failed")
                    ToastUtils.show(BaseApplication.instance.resources.getString(R.string.feedback_rating_submit_failed))
                }
            }, { e ->
                dialog.hideLoading()
                Logger.i(TAG, "submit Rating err$e")
                ToastUtils.show(BaseApplication.instance.resources.getString(R.string.status_network_error))
            })
        disposable.disposeOnDetach()
        // Runs right after subscribing, before any response arrives.
        Logger.d(TAG, "submitRating orderId=$orderId, selected=$selectedLabels")
    }

    companion object {
        private val TAG = RatingDialogPresenter::class.java.simpleName

        /**
         * Drives both the item width division and the first-column and first-row margin rules.
         */
        private const val COLUMN_COUNT = 2
    }

}

// Converts a dp value to pixels, rounded to the nearest pixel.
private fun Int.dpToPx(): Int =
    (this * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt()
