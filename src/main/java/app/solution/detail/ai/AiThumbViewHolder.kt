/*
 * Drives the thumbs-up and thumbs-down feedback row for an AI answer, plus a cover overlay tied to
 * step selection. The answer's vote state is read as 0 for none, 1 for up and 2 for down. That
 * state decides which icon is highlighted on bind and what kind of request FeedbackHelper sends on
 * a tap. The pending request is kept in disposable so that onBindDeferred can cancel it.
 */
package app.solution.detail.ai

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import com.fenrozo.business.solution.detail.viewitem.AiThumbViewItem
import com.fenrozo.common.uistandard.imageview.PressImageView
import com.ss.android.tutoring.R
import app.base.BaseApplication
import app.feed.holder.BaseItemHolder
import app.feedback.report.FeedbackHelper
import app.common.util.setOnClickListenerSafe
import app.ui.toast.ToastUtils
import a.r.a.track.EventParams
import app.solution.fold.FoldController
import io.reactivex.disposables.Disposable
import kotlinx.android.extensions.LayoutContainer

class AiThumbViewHolder(view: View) : BaseItemHolder<AiThumbViewItem>(view), LayoutContainer {
    private val correctIconRes = R.drawable.solution_ic_correct
    private val correctSelectedIconRes = R.drawable.solution_ic_correct_selected
    private val incorrectIconRes = R.drawable.solution_ic_incorrect
    private val incorrectSelectedIconRes = R.drawable.solution_ic_incorrect_selected
    private var disposable: Disposable? = null
    /**
     * The cover is shown while FoldController.selectedStepSet holds any step.
     */
    override fun onLayoutChanged() {
        updateCoverState(FoldController.selectedStepSet.isNotEmpty())
    }

    override fun onBindDeferred() {
        // Disposes the last feedback request only if it is not already disposed.
        disposable?.let { if (it.isDisposed) null else it }?.dispose()
    }

    fun updateCoverState(show: Boolean) {
        // Selection turns the background opaque white and shows the cover; otherwise the
        // background is transparent and the cover is gone.
        itemView.setBackgroundColor(Color.parseColor(if (show) "#FFFFFFFF" else "#00000000"))
        itemView.findViewById<View>(R.id.cover).visibility = if (show) View.VISIBLE else View.GONE
    }

    fun updateThumbState(thumbUp: Boolean) {
        // The tapped side is encoded the same way as the stored vote state: 1 for up, 2 for down.
        var isWrong = 1
        if (!thumbUp) {
            isWrong = 2
        }
        var needSendFeedback = false
        var needSwitchFeedback = false
        val originThumbUpState = item?.answer?.itemAction.voteState
        // A new vote when nothing was chosen, a switch when the other side was chosen
        if (originThumbUpState != isWrong) {
            // Example: stored state 0 and a tap on down gives a new vote. Stored state 1 and a tap
            // on down gives a switch. Stored state 1 and a tap on up sets neither flag.
            if (originThumbUpState == 0) {
                needSendFeedback = true
            } else {
                needSwitchFeedback = true
            }
        }
        val entityId = item?.answer?.id
        entityId?.let {
            // The request is still sent when neither flag is set, and the stored state is passed
            // as itemIndex.
            disposable = FeedbackHelper.sendItemAction(
                itemID = it.toLong(),
                isDo = needSendFeedback,
                isUpdate = needSwitchFeedback,
                subAction = isWrong,
                itemType = 2,
                itemIndex = originThumbUpState,
                logExtra = EventParams(),
                trackHandler = item?.thumbState
            ) {
                // The thank-you toast appears only for a new or switched vote.
                if (!needSendFeedback && !needSwitchFeedback) return@sendItemAction
                ToastUtils.show(
                    BaseApplication.instance.getString(R.string.solution_feedback_thx)
                )
            }
        }
        // Both icons are reset first, so tapping the side that is already chosen leaves both
        // unselected.
        itemView.findViewById<PressImageView>(R.id.iv_thumb_up)?.setImageResource(correctIconRes)
        itemView.findViewById<PressImageView>(R.id.iv_thumb_down)?.setImageResource(incorrectIconRes)
        if (needSendFeedback || needSwitchFeedback) {
            when {
                thumbUp -> itemView.findViewById<PressImageView>(R.id.iv_thumb_up)?.setImageResource(correctSelectedIconRes)
                else -> itemView.findViewById<PressImageView>(R.id.iv_thumb_down)?.setImageResource(incorrectSelectedIconRes)
            }
        }
    }

    override fun onBindPayloads(item: AiThumbViewItem?, payloads: MutableList<Any>) {
        super.onBindPayloads(item, payloads)
        itemView.findViewById<PressImageView>(R.id.iv_thumb_up)?.setImageResource(correctIconRes)
        itemView.findViewById<PressImageView>(R.id.iv_thumb_down)?.setImageResource(incorrectIconRes)
        // Highlights the icon that matches the stored vote state; any other value leaves both
        // plain.
        when (this.item?.answer?.itemAction.voteState) {
            1 -> itemView.findViewById<PressImageView>(R.id.iv_thumb_up)?.setImageResource(correctSelectedIconRes)
            2 -> itemView.findViewById<PressImageView>(R.id.iv_thumb_down)?.setImageResource(incorrectSelectedIconRes)
            else -> {

            }
        }

        // Click listeners are set again on every payload bind, replacing those from the previous
        // binding.
        itemView.findViewById<FrameLayout>(R.id.fl_thumb_up)?.setOnClickListenerSafe(
            View.OnClickListener {
                updateThumbState(true)
            }
        )
        itemView.findViewById<FrameLayout>(R.id.fl_thumb_down)?.setOnClickListenerSafe(
            View.OnClickListener {
                updateThumbState(false)
            }
        )
    }
}
