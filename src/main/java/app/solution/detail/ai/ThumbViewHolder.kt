/*
 * Shows thumb-up and thumb-down vote buttons for a solution item and keeps their icons in line
 * with the vote. On bind it paints the icons from voteState (1 up, 2 down) and wires each button
 * frame to a ToggleInvoker holding an index and this holder. updateThumbState works out whether a
 * press is a new vote, a switch or a cancel, sends it through FeedbackHelper, and repaints the
 * icons without waiting for a reply. The request's Disposable is kept so onBindDeferred can drop
 * it.
 */
package app.solution.detail.ai

import android.view.View
import android.widget.FrameLayout
import app.base.BaseApplication
import app.feed.holder.BaseItemHolder
import app.feedback.report.FeedbackHelper
import a.r.a.track.EventParams
import app.ui.click.bounceOnPress
import app.ui.toast.ToastUtils
import com.fenrozo.business.solution.detail.base.SolutionBaseDetailPresenter
import com.fenrozo.business.solution.detail.viewitem.ThumbViewItem
import com.fenrozo.common.uistandard.imageview.PressImageView
import com.ss.android.tutoring.R
import io.reactivex.disposables.Disposable
import kotlinx.android.extensions.LayoutContainer
import unnamed.ToggleInvoker

class ThumbViewHolder(view: View) : BaseItemHolder<ThumbViewItem>(view), LayoutContainer {
    /**
     * Refreshed from payloadMap on every bind. When it is null, sendItemAction receives a null
     * view.
     */
    private var presenter: SolutionBaseDetailPresenter<*>? = null

    /**
     * Holds the latest vote request. Each updateThumbState call overwrites it.
     */
    private var pendingRequest: Disposable? = null

    private val thumbUpResId = R.drawable.solution_ic_correct
    private val thumbUpSelectedResId = R.drawable.solution_ic_correct_selected
    private val thumbDownResId = R.drawable.solution_ic_incorrect
    private val thumbDownSelectedResId = R.drawable.solution_ic_incorrect_selected

    override fun bind(item: ThumbViewItem?, payloads: MutableList<Any>) {
        super.bind(item, payloads)
        presenter = payloadMap?.get(SolutionBaseDetailPresenter::class.java) as? SolutionBaseDetailPresenter<*>

        // Both icons are reset to unselected first, because a recycled holder would otherwise keep
        // the previous item's selection.
        itemView.findViewById<PressImageView>(R.id.iv_thumb_up)?.setImageResource(thumbUpResId)
        itemView.findViewById<PressImageView>(R.id.iv_thumb_down)?.setImageResource(thumbDownResId)
        // Any value other than 1 or 2 leaves both icons unselected.
        when (this.item?.itemEntity?.itemAction.voteState) {
            1 -> {
                itemView.findViewById<PressImageView>(R.id.iv_thumb_up)?.setImageResource(thumbUpSelectedResId)
            }
            2 -> {
                itemView.findViewById<PressImageView>(R.id.iv_thumb_down)?.setImageResource(thumbDownSelectedResId)
            }
        }
        // The up frame gets index 0 and the down frame gets index 1.
        itemView.findViewById<FrameLayout>(R.id.fl_thumb_up).bounceOnPress(ToggleInvoker(0, this))
        itemView.findViewById<FrameLayout>(R.id.fl_thumb_down).bounceOnPress(ToggleInvoker(1, this))
    }

    fun updateThumbState(isUp: Boolean) {
        val oldState = item?.itemEntity?.itemAction.voteState
        // btnTag uses the same encoding as voteState: 1 for up, 2 for down.
        val btnTag = if (isUp) 1 else 2
        // Pressing the button that is already selected cancels it. For example, oldState 1 with
        // isUp gives btnTag 1, so isCancel is true and both flags below are false.
        val isCancel = (oldState == btnTag)

        // A first vote (no previous state) versus switching from the other vote
        val isNewAction = !isCancel && oldState == 0
        // Example: oldState 2 and an up press give btnTag 1, so this is not a cancel;
        // isSwitchAction is true and isNewAction is false.
        val isSwitchAction = !isCancel && oldState != 0
        item?.itemEntity?.let {
            pendingRequest = FeedbackHelper.sendItemAction(
                    it.itemId, isNewAction, isSwitchAction,
                    btnTag, 1, oldState,
                    EventParams().apply {
                        item?.label?.let { label -> data["search_id"] = label }
                        // is_video is 1 when the first video entry is non-null and non-empty,
                        // otherwise 0.
                        data["is_video"] = if (item?.itemEntity?.videos?.firstOrNull().isNullOrEmpty()) 0 else 1
                    },
                    presenter?.getTypedView()
            ) {
                // The confirmation toast appears only for a new or switched vote, never for a
                // cancel.
                if (isNewAction || isSwitchAction) {
                    ToastUtils.show(BaseApplication.getAppContext().getString(R.string.practice_report_feedback))
                }
            }
        }

        // Icons are repainted right away, before the request completes.
        itemView.findViewById<PressImageView>(R.id.iv_thumb_up)?.setImageResource(thumbUpResId)
        itemView.findViewById<PressImageView>(R.id.iv_thumb_down)?.setImageResource(thumbDownResId)
        // On a cancel both icons stay unselected.
        if (isNewAction || isSwitchAction) {
            if (isUp) {
                itemView.findViewById<PressImageView>(R.id.iv_thumb_up)?.setImageResource(thumbUpSelectedResId)
            } else {
                itemView.findViewById<PressImageView>(R.id.iv_thumb_down)?.setImageResource(thumbDownSelectedResId)
            }
        }
    }

    /**
     * Disposes an unfinished vote request so its completion callback and toast are dropped.
     */
    override fun onBindDeferred() {
        pendingRequest?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }
}
