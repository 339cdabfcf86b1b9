/*
 * Shows a collapsible bar where the viewer rates a video as great, ordinary or bad, and remembers
 * for each video id whether that was already done. bind stores the ids and tracking context, then
 * expands the bar only when the stored record for the video is 0. The end of the expand animation
 * wires the buttons. A click updates the icons at once and sends the choice through
 * FeedbackHelper; on success the choice is recorded, logged and the bar collapses, and on failure
 * it is rolled back. Bars on the same EventBus coordinate by question id, and release must be
 * called to dispose the request and unregister the view.
 */
package com.fenrozo.business.solution.widget

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import a.r.a.track.EventParams
import a.r.a.track.TrackEvent
import a.r.a.track.TrackHandler
import app.feedback.complaint.ComplainDialog
import app.feedback.complaint.ComplaintOption
import app.solution.relateditem.VideoActionEntity
import app.solution.view.VideoReactionEvent
import app.feedback.report.CancelAction
import app.feedback.report.FeedbackDismissListener
import app.feedback.report.FeedbackHelper
import app.feedback.report.SubmitAction
import app.ui.click.hapticFeedback
import app.ui.toast.ToastUtils
import app.base.BaseApplication
import app.util.keva.KevaManager
import app.common.threads.AppExecutors
import app.common.view.TouchDelegateBuilder
import app.account.trigger.LoginTrigger
import app.service.locator.ServiceLocator
import app.common.util.CommonUtils
import com.fenrozo.common.uistandard.imageview.PressImageView
import com.fenrozo.commonbusiness.service.rating.IRatingService
import com.ss.android.tutoring.R
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Layout inflation and EventBus registration happen in the constructor, so every instance stays
 * registered until release is called.
 */
class DetailReactionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Resolved lazily; its first read comes after init has inflated the layout that contains
     * R.id.root.
     */
    val mRoot by lazy { findViewById<View>(R.id.root) }

    /**
     * Null until bind finds no stored record. While it is null, submitReaction ignores clicks and
     * all icons stay grey.
     */
    private var mReaction: VideoActionEntity? = null
    /**
     * Key into the VIDEO_REACTION_RECORD repo and the id sent with the reaction; reading it before
     * bind throws because it is lateinit.
     */
    private lateinit var mVid: String
    private var mSourceId: Long? = -1
    private var mSceneType = 0
    private var mEventParams: EventParams? = null
    private var mTrackEventPb: TrackHandler? = null
    /**
     * Compared with the id of every VideoReactionEvent to decide whether this bar should close.
     */
    private var mQuestionId = -1L

    /**
     * Holds only the latest reaction request, and release disposes that one.
     */
    private var mDisposable: Disposable? = null

    /**
     * Keeps the complaint dialog between calls, so a second bad rating shows the same dialog
     * instead of building a new one.
     */
    private val mFeedbackHelper = FeedbackHelper()

    init {
        LayoutInflater.from(context).inflate(R.layout.solution_video_feedback_bar, this)
        EventBus.getDefault().register(this)
    }

    /**
     * Height grows from 0 to 48 dp in pixels, rounded by adding 0.5 before truncating. For
     * example, density 2.75 gives 132.5, stored as 132.
     */
    private val mShowAnim = ValueAnimator.ofInt(
        0,
        (48f * BaseApplication.instance.resources.displayMetrics.density + .5f).toInt()
    ).apply {
        duration = 300
        addUpdateListener {
            mRoot.layoutParams.height = it.animatedValue as Int
            mRoot.requestLayout()
            // Listeners are bound only when the animation reaches its end. If hide cancels it
            // midway, the fraction never hits 1 and the buttons stay unbound.
            if (it.animatedFraction == 1f) {
                bindClickListeners()
            }
        }
    }

    /**
     * Uses the same 48 dp value as mShowAnim, run in reverse to collapse the bar to zero height.
     */
    private val mHideAnim = ValueAnimator.ofInt(
        (48f * BaseApplication.instance.resources.displayMetrics.density + .5f).toInt(),
        0
    ).apply {
        duration = 300
        addUpdateListener {
            mRoot.layoutParams.height = it.animatedValue as Int
            mRoot.requestLayout()
        }
    }

    /**
     * Disposing stops a pending reaction callback from touching the view; unregistering stops
     * sibling events from reaching it.
     */
    fun release() {
        mDisposable?.dispose()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Maps selfAction 1, 2 and 3 to the selected great, ordinary and bad icons. Any other value,
     * or no reaction, leaves all three grey.
     */
    private fun updateReactionIcons() {
        val reaction = mReaction

        if (reaction?.selfAction == 1) {
            findViewById<PressImageView>(R.id.iv_good).setImageResource(R.drawable.solution_detail_ic_react_great_selected)
        } else {
            findViewById<PressImageView>(R.id.iv_good).setImageResource(R.drawable.solution_ic_solutions_great_gray)
        }

        if (reaction?.selfAction == 2) {
            findViewById<PressImageView>(R.id.iv_moderate).setImageResource(R.drawable.solution_detail_ic_react_oridnary_selected)
        } else {
            findViewById<PressImageView>(R.id.iv_moderate).setImageResource(R.drawable.solution_ic_solutions_ordinary_gray)
        }


        if (reaction?.selfAction == 3) {
            findViewById<PressImageView>(R.id.iv_unsatisfied).setImageResource(R.drawable.solution_detail_ic_react_bad_selected)
        } else {
            findViewById<PressImageView>(R.id.iv_unsatisfied).setImageResource(R.drawable.solution_ic_solutions_bad_gray)
        }
    }

    /**
     * Runs each time an expansion completes, so every such expansion rebinds all handlers and
     * re-enables the three buttons.
     */
    private fun bindClickListeners() {
        setButtonsEnabled(true)

        // 点赞
        findViewById<LinearLayout>(R.id.ll_good)?.apply {
            CommonUtils.setOnClickListenerSafe(this) {
                submitReaction(1)
                this.hapticFeedback()
            }
        }
        // Widens the tap area of the button by 8 on each side.
        TouchDelegateBuilder.create(findViewById(R.id.ll_good), this)
            .expand(8f, 8f, 8f, 8f)

        // 点踩
        findViewById<LinearLayout>(R.id.ll_bad)?.apply {
            CommonUtils.setOnClickListenerSafe(this) {
                submitReaction(3)
                this.hapticFeedback()
            }
        }
        TouchDelegateBuilder.create(findViewById(R.id.ll_bad), this)
            .expand(8f, 8f, 8f, 8f)

        // 一般
        findViewById<LinearLayout>(R.id.ll_moderate)?.apply {
            CommonUtils.setOnClickListenerSafe(this) {
                submitReaction(2)
                this.hapticFeedback()
            }
        }
        TouchDelegateBuilder.create(findViewById(R.id.ll_moderate), this)
            .expand(8f, 8f, 8f, 8f)

        // Closing writes -1 as the record for this video. Later bind calls expand only on 0, so
        // they keep the bar hidden.
        CommonUtils.setOnClickListenerSafe(findViewById(R.id.iv_close)) {
            hide(isAnimate = true)
            val repo = KevaManager.openRepo(this.context, "VIDEO_REACTION_RECORD")
            repo.putInt(mVid, -1)

            // 通知同级关闭
            EventBus.getDefault().post(VideoReactionEvent(mQuestionId, -1))
        }
        // The close icon gets a larger extension, 32 on each side.
        TouchDelegateBuilder.create(findViewById(R.id.iv_close), this)
            .expand(32f, 32f, 32f, 32f)

    }

    /**
     * Builds the complaint dialog on first use and caches it in mFeedbackHelper. Later calls just
     * show the cached one, so its title and options stay those of the first build.
     */
    private fun showFeedbackDialog() {
        val helper = mFeedbackHelper
        val dialogContext = context
        val vid: String? = mVid
        val questionId = mQuestionId
        val sourceId = mSourceId
        val sceneType = mSceneType
        // Passed to FeedbackDismissListener; it requests the delayed collapse rather than the
        // animated one.
        val onDismiss = {
            hide(isAnimate = false)
        }
        val currentDialog = helper.dialog
        if (currentDialog != null) {
            currentDialog.show()
        } else {
            val options = ArrayList<ComplaintOption>()
            val title: String
            // With no vid the dialog offers wrong answer and other, with codes 2 and 100.
            // Otherwise it offers wrong answer, video error, sound error and other, with codes 3,
            // 4, 5 and 100.
            if (vid == null) {
                title = dialogContext.resources.getString(R.string.solution_report)
                options.add(
                    ComplaintOption(
                        dialogContext.resources.getString(R.string.solution_feedback_wrong_answer),
                        false, null, null, null, false, 2
                    )
                )
                options.add(
                    ComplaintOption(
                        dialogContext.resources.getString(R.string.solution_feedback_other),
                        true,
                        dialogContext.resources.getString(R.string.solution_feedback_hint),
                        null, 200, false, 100
                    )
                )
            } else {
                title = dialogContext.resources.getString(R.string.solution_feedback_video_title)
                options.add(
                    ComplaintOption(
                        dialogContext.resources.getString(R.string.solution_feedback_wrong_answer),
                        false, null, null, null, false, 3
                    )
                )
                options.add(
                    ComplaintOption(
                        dialogContext.resources.getString(R.string.solution_feedback_video_error),
                        false, null, null, null, false, 4
                    )
                )
                options.add(
                    ComplaintOption(
                        dialogContext.resources.getString(R.string.solution_feedback_error_sound),
                        false, null, null, null, false, 5
                    )
                )
                // Unlike the fixed options, this entry passes true, a hint string and 200 as its
                // fifth argument.
                options.add(
                    ComplaintOption(
                        dialogContext.resources.getString(R.string.solution_feedback_other),
                        true,
                        dialogContext.resources.getString(R.string.solution_feedback_hint),
                        null, 200, false, 100
                    )
                )
            }
            // Both actions receive the same helper and ids, captured when the dialog is first
            // built.
            val cancelAction = CancelAction(helper, vid, dialogContext, questionId, sourceId, sceneType)
            val submitAction = SubmitAction(helper, vid, dialogContext, questionId, sourceId, sceneType)
            val dialog: Dialog = ComplainDialog(dialogContext, title, options, submitAction, cancelAction)
            dialog.setOnDismissListener(FeedbackDismissListener(helper, onDismiss))
            helper.dialog = dialog
            helper.dialog?.show()
        }
    }

    private fun setButtonsEnabled(enabled: Boolean) {
        findViewById<LinearLayout>(R.id.ll_good)?.apply {
            isEnabled = enabled
        }
        findViewById<LinearLayout>(R.id.ll_moderate)?.apply {
            isEnabled = enabled
        }
        findViewById<LinearLayout>(R.id.ll_bad)?.apply {
            isEnabled = enabled
        }
    }

    /**
     * Updates optimistically: the icon changes and the three buttons are disabled before the
     * request returns, and handleError restores both if it fails.
     */
    private fun submitReaction(reaction: Int) {
        // Does nothing until bind has created a reaction entity.
        val currentReaction = mReaction ?: return
        // The snapshot is taken before selfAction changes, so a failed request can restore the
        // previous choice.
        val original = currentReaction.copy()

        currentReaction.selfAction = reaction
        mReaction = currentReaction

        updateReactionIcons()

        setButtonsEnabled(false)

        // Shared by a failed result and a stream error. It puts back the snapshot, shows the
        // network error toast and re-enables the buttons so the user can retry.
        fun handleError() {
            mReaction = original
            ToastUtils.show(
                BaseApplication.instance.getString(
                    com.ss.android.tutoring.R.string.status_network_error
                )
            )
            updateReactionIcons()
            setButtonsEnabled(true)
        }

        mDisposable = FeedbackHelper.sendVideoAction(
            mVid,
            true,
            false,
            reaction
        ).subscribe({ result ->
            if (result.isSuccess) {
                val event = TrackEvent.of("video_comment")
                mEventParams?.let { event.params.merge(it) }
                // For example, reaction 3 logs comment_type bad on the video_comment event, merged
                // with the bound log params.
                when (reaction) {
                    1 -> event.addString("comment_type", "great")
                    2 -> event.addString("comment_type", "ordinary")
                    3 -> event.addString("comment_type", "bad")
                }
                CommonUtils.dispatchEvent(mTrackEventPb, event)
                // A non-animated hide waits one second before collapsing, so the chosen icon stays
                // visible briefly.
                hide(false)
                val repo = KevaManager.openRepo(context, "VIDEO_REACTION_RECORD")
                // Stores the reaction value, 1 to 3, for this video so bind will not expand the
                // bar again for it.
                repo.putInt(mVid, reaction)
                // Bars with a different question id receive this and collapse. This bar ignores it
                // because the id matches.
                EventBus.getDefault().post(VideoReactionEvent(mQuestionId, reaction))

                // A bad rating opens the complaint dialog instead of the thank-you toast. A great
                // rating additionally triggers the rating prompt below.
                if (currentReaction.selfAction == 3) {
                    showFeedbackDialog()
                } else {
                    ToastUtils.show(
                        BaseApplication.instance.getString(
                            com.ss.android.tutoring.R.string.practice_report_feedback
                        )
                    )
                }
                if (currentReaction.selfAction == 1) {
                    ServiceLocator.getService(IRatingService::class.java)
                        .rateUsAfterBackToPrevious(LoginTrigger.AFTER_DIGG_VIDEO)
                }
            } else {
                handleError()
            }
        }) {
            handleError()
        }
    }

    /**
     * Must be called before any click handler runs, because mVid is lateinit and the handlers read
     * it.
     */
    fun bind(
        vid: String,
        questionId: Long,
        sourceId: Long?,
        sceneType: Int,
        logParams: EventParams,
        trackHandler: TrackHandler
    ) {
        mVid = vid
        mSourceId = sourceId
        mSceneType = sceneType
        mEventParams = logParams
        mQuestionId = questionId
        mTrackEventPb = trackHandler


        // Creates a fresh entity with no selection and resets the icons. It then expands the bar
        // unless an expansion is already running or the bar is already at full height.
        fun showFeedback() {
            mReaction = VideoActionEntity()
            updateReactionIcons()
            val defaultHeight = (48f * BaseApplication.instance.resources.displayMetrics.density + .5f).toInt()
            // 未在展开且高度未达到时才执行展开动画
            if (!mShowAnim.isRunning && mRoot.measuredHeight != defaultHeight) {
                mShowAnim.start()
            }
        }
        // read record
        val repo = KevaManager.openRepo(context, "VIDEO_REACTION_RECORD")
        // A value of 0 means no record. A -1 from the close button or a stored 1 to 3 keeps the
        // bar collapsed.
        val previousReaction = repo.getInt(mVid, 0)
        if (previousReaction == 0) {
            showFeedback()
        }
    }

    /**
     * Cancels any expansion first, then collapses only if no collapse is running and the height is
     * not zero. With isAnimate false, the same check is repeated after 1000 ms before the collapse
     * starts.
     */
    private fun hide(isAnimate: Boolean) {
        mShowAnim.cancel()
        // 目前不在执行退出逻辑
        if (!mHideAnim.isRunning && mRoot.measuredHeight != 0) {
            if (isAnimate) {
                mHideAnim.start()
            } else {
                AppExecutors.postOnMainDelayed(Runnable {
                    // Checked again because the state may have changed during the delay, for
                    // example another hide already started the collapse.
                    if (!mHideAnim.isRunning && mRoot.measuredHeight != 0) {
                        mHideAnim.start()
                    }
                }, 1000)
            }
        }
    }


    /** 同级关闭 根据质问id来关闭 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoReactionEvent(event: VideoReactionEvent) {
        // 质问id不同关闭
        if (event.id != mQuestionId) {
            // Posts carrying this view's own question id are ignored, so a bar closes only when a
            // bar for another question reacts or closes.
            hide(isAnimate = false)
        }
    }
}
