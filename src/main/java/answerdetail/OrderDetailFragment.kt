/*
 * Shows one quiz order's detail page to the answerer. The order comes serialized in the fragment
 * arguments and is read in onCreate. onActivityCreated sends its ordid to
 * OrderDetailViewModel.fetchOrderDetail. The detailResult observer then swaps in the fetched order
 * and calls showOrder, which fills the DetailAdapter's item list once. A CountDownTimer kept in
 * fields refreshes the header item's countdown until onStop cancels it. CallDialogListener serves
 * the phone dialog: it asks the solution service for a bound number for the order and opens the
 * dialer with it.
 */
package answerdetail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.StandardDialogFragment
import app.base.BaseApplication
import app.base.ui.BaseFragment
import app.common.threads.AppExecutors
import app.common.util.CommonUtils
import app.common.util.homesubmit.getSolutionService
import app.lookup.EducationOptions
import app.question.tracking.AnswerTitleModel
import app.question.tracking.ButtonItem
import app.question.tracking.DetailAdapter
import app.question.tracking.DictationFinishItem
import app.question.tracking.HintModel
import app.question.tracking.ImageModel
import app.question.tracking.ListDividerItem
import app.question.tracking.OrderInfoData
import app.question.tracking.OrderRewardModel
import app.question.tracking.RatingDetailModel
import app.question.tracking.StudentProfileModel
import app.question.tracking.TeacherAnswerButtonModel
import app.question.tracking.TeacherNotifyHeaderModel
import app.question.tracking.TextItem
import app.question.tracking.VideoItemModel
import app.service.locator.ServiceLocator
import a.r.a.track.TrackEvent
import app.tutor.call.TutorCallDialog
import app.ui.toast.ToastUtils
import com.welsato.h.model_solution.proto.Model_Solution
import com.welsato.h.solution.proto.PB_Solution
import com.fenrozo.common.uistandard.loading.CommonLoadingView
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.ss.android.tutoring.R
import com.ss.android.tutoring.detail.DetailService
import com.ss.android.tutoring.detail.TutorDetailActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class OrderDetailFragment : BaseFragment() {

    private var viewModel: OrderDetailViewModel? = null
    private var order: Model_Solution.QuizOrder? = null
    private var recyclerView: RecyclerView? = null
    private var answerButtonContainer: View? = null
    /**
     * Zero means no pickup time is known, and in that case the 30-minute call limit is never
     * applied.
     */
    private var pickupTimeMillis: Long = 0
    private var countdownTimer: CountDownTimer? = null
    /**
     * The adapter is used as the list model too: showOrder appends straight to its items.
     */
    private val itemList = DetailAdapter()
    /**
     * Kept so the timer's onTick can push the deadline into the same header item that sits in the
     * list.
     */
    private var countdownItem: TeacherNotifyHeaderModel? = null

    override fun getLayoutId(): Int = R.layout.tutor_detail_fragment_detail_list

    /**
     * Only cancels the timer; the field keeps the cancelled instance.
     */
    override fun onStop() {
        super.onStop()
        countdownTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Reads whichever order the field holds at that moment, the argument copy or the fetched
        // one, and sends 0 for any value that is missing.
        TrackEvent.of("answerer_answer_detail").apply {
            addLong("question_id", order?.quiz?.qid ?: 0)
            val answerStatus = order?.quiz?.status ?: 0
            addInt("question_status", answerStatus)
            addString("question_status_cn", DetailService.getAnswerStatusText(answerStatus))
            addInt("order_amount", order?.rewardAmount ?: 0)
            addInt("question_answer_type", order?.quiz?.answerType ?: 0)
            CommonUtils.sendEvent(this)
        }
    }

    /**
     * The positive callback finishes the hosting activity, not just the dialog. The dialog is
     * shown only when a fragment manager is attached.
     */
    private fun showTaskHintDialog() {
        val hintDialogFragment = StandardDialogFragment()
        StandardDialogFragment.populateParams(
            hintDialogFragment,
            id = R.layout.ui_standard_dialog_hint,
            titleTextViewId = R.id.hint_dialog_tv_title,
            msgTextViewId = R.id.hint_dialog_tv_hint_msg,
            positiveBtnId = R.id.hint_dialog_tv_positive,
            negativeBtnId = R.id.hint_dialog_tv_negative
        )
        val manager = fragmentManager
        hintDialogFragment.setMessage("请先完成首页的测试任务，才可以接单")
        hintDialogFragment.setPositiveText("")
        hintDialogFragment.setPositiveCallback {
            hintDialogFragment.activity?.finish()
        }

        manager?.let {
            hintDialogFragment.show(it, "")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // answerType 为 2 时，设置电话按钮
        if (order?.quiz?.answerType == 2) {
            val dialog = TutorCallDialog()
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
            // The lambda reads the field at call time, so the dialer request uses the fetched
            // order once it has replaced the argument copy.
            dialog.listener = CallDialogListener(this, dialog) { order }
            val callButton = view?.findViewById<TextView>(R.id.phone_btn)

            order?.let {
                // Copied once from the argument order; a later fetched order does not update this
                // value.
                pickupTimeMillis = it.pickupTimeMsec
            }

            callButton?.let {
                CommonUtils.setOnClickListenerSafe(it) {
                    // The limit is 30 × 60 × 1000 = 1,800,000 ms. With a pickup at T, a tap at
                    // T+31 min disables the button and shows the toast, while a tap at T+29 min
                    // opens the call dialog.
                    if (pickupTimeMillis > 0 && (System.currentTimeMillis() - pickupTimeMillis) >= 30 * 60 * 1000) {
                        it.isEnabled = false
                        ToastUtils.show(BaseApplication.getAppContext(), "订单超过30分钟，无法联系用户")
                    } else {
                        dialog.show(fragmentManager!!, "show")
                        TrackEvent.of("answerer_telephone_click").apply {
                            addLong("question_id", order?.quiz?.qid ?: 0)
                            addInt("order_amount", order?.rewardAmount ?: 0)
                            addLong("order_id", order?.ordid ?: 0)
                            addInt("question_answer_type", order?.quiz?.answerType ?: 0)
                            CommonUtils.sendEvent(this)
                        }
                    }
                }
            }
        }
        // Relies on onCreate having set order; the subscription is handed to the base class under
        // the key "init".
        val disposable = viewModel?.fetchOrderDetail(order!!.ordid)
        addDisposable("init", disposable)
        val loadingView = view?.findViewById<CommonLoadingView?>(R.id.loading_view)
        // The spinner stays on until either the result observer or the error observer turns it
        // off.
        loadingView?.setLoading(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // as? yields null for a missing or differently typed argument, and the null check below
        // then closes the activity.
        order = arguments?.getSerializable("order") as? Model_Solution.QuizOrder
        if (order == null) {
            ToastUtils.show("")
            activity?.finish()
            return
        }
        viewModel = ViewModelProviders.of(this).get(OrderDetailViewModel::class.java)
        // Both observers are tied to the fragment's lifecycle rather than the view's, so each
        // looks the loading view up again and tolerates it being null.
        viewModel?.detailResult?.observe(this, Observer { response ->
            if (response != null) {
                val loadingView = view?.findViewById<CommonLoadingView?>(R.id.loading_view)
                loadingView?.setLoading(false)
                // Replacing the field makes later tracking and the call listener use the server's
                // version of the order.
                order = response.order
                showOrder(order, response.comment)
            }
        })
        viewModel?.errorMessage?.observe(this, Observer { error ->
            if (!error.isNullOrEmpty()) {
                val loadingView = view?.findViewById<CommonLoadingView?>(R.id.loading_view)
                loadingView?.setLoading(false)
                ToastUtils.show(error)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.list)
        answerButtonContainer = view.findViewById(R.id.teacher_detail_answer_btn_container)
        // Hidden here; showOrder passes the container to TeacherAnswerButtonModel.bindView, which
        // decides what to show.
        answerButtonContainer?.visibility = View.GONE
        recyclerView!!.run {
            layoutManager = LinearLayoutManager(context)
            adapter = itemList
        }
    }

    private fun showOrder(order: Model_Solution.QuizOrder?, comment: Model_Solution.OrderComment?) {
        if (order == null) {
            ToastUtils.show(BaseApplication.getAppContext(), "未获取到订单")
            activity?.finish()
            return
        }

        // Once items exist the list is not rebuilt, so any later result can only change the order
        // field, not the list.
        if (itemList.items.isNotEmpty()) {
            return
        }

        // Evaluates as (reason ?: 0) > 0, so a missing audit counts as 0. The hint is added only
        // when the reason is positive and a description is present.
        if (order.audit?.reason ?: 0 > 0) {
            order.audit?.reasonDesc?.let {
                itemList.items.add(HintModel(it))
            }
        }

        if (order.expireTimeCountdownMsec > 0) {
            // The deadline is fixed once. For a countdown of 120000 ms started at time N, every
            // tick passes N+120000 to the header item.
            val countDownValue = System.currentTimeMillis() + order.expireTimeCountdownMsec
            countdownItem = TeacherNotifyHeaderModel(order)
            itemList.items.add(countdownItem!!)
            // Ticks every 10 s for the full countdown. onFinish does nothing, so the header is not
            // refreshed after the last tick.
            countdownTimer = object : CountDownTimer(order.expireTimeCountdownMsec, 10000) {
                override fun onTick(millisUntilFinished: Long) {
                    countdownItem?.updateCountDown(countDownValue)
                }

                override fun onFinish() {}
            }
            countdownTimer?.start()
        }
        itemList.items.add(StudentProfileModel(order))

        var hasQuestion = false
        order.quiz?.info?.let {
            if (it.isNotEmpty()) {
                itemList.items.add(TextItem(it))
                hasQuestion = true
            }
        }

        // Only the first URL of each picture is used. The second argument is 2 when question text
        // was added above and 1 when it was not.
        order.quiz?.pics?.forEach {
            it?.urlList?.firstOrNull()?.let { url ->
                itemList.items.add(ImageModel(url, if (hasQuestion) 2 else 1))
            }
        }

        itemList.items.add(OrderRewardModel(order, 3, true))

        // Only orders in these four statuses get the answer section; every other status skips
        // straight to the info footer.
        val answerStatus = order.status
        if (answerStatus == 4 ||
            answerStatus == 5 ||
            answerStatus == 9 ||
            answerStatus == 7
        ) {
            itemList.items.add(ListDividerItem())
            val title = EducationOptions.askTypeLabel(order.quiz.answerType)
            itemList.items.add(AnswerTitleModel(false, title))
            // Question type 4 shows a finish marker plus the answer text only. Other types show
            // the first video, then the text, then the images.
            if (order.quiz.questionType == 4) {
                itemList.items.add(DictationFinishItem())
                order.answer?.info?.let {
                    if (it.isNotEmpty()) {
                        itemList.items.add(TextItem(it))
                    }
                }
            } else {
                order.answer?.videos?.let {
                    if (it.isNotEmpty()) {
                        // Any videos after the first are ignored.
                        it[0]?.let { video ->
                            val videoModel = video.videoModel
                            itemList.items.add(
                                VideoItemModel(
                                    videoModel,
                                    video.vid,
                                    EmptyParamHandler()
                                )
                            )
                        }
                    }
                }
                order.answer?.info?.let {
                    if (it.isNotEmpty()) {
                        itemList.items.add(TextItem(it))
                    }
                }
                order.answer?.pics?.forEach {
                    it.urlList?.firstOrNull()?.let { url ->
                        itemList.items.add(ImageModel(url, 3))
                    }
                }
            }
            if (comment != null) {
                itemList.items.add(RatingDetailModel(false, order.status, comment))
            }
        }

        itemList.items.add(ListDividerItem())
        val data = OrderInfoData(
            order.ordid,
            order.quiz.grade,
            order.createTimeMsec,
            order.auditTimeMsec,
            order.rewardAmount,
            2
        )
        var noFooterMargin = false

        answerButtonContainer?.let {
            val model = TeacherAnswerButtonModel(order)
            // Value 2 hands the order to the hosting TutorDetailActivity and opens its edit
            // fragment. Value 3 opens the task-hint dialog. Other values do nothing.
            model.onStateChanged = { statusTvInt ->
                if (statusTvInt == 2) {
                    (activity as? TutorDetailActivity)?.setOrder(order)
                    (activity as? TutorDetailActivity)?.showEditFragment()
                } else if (statusTvInt == 3) {
                    showTaskHintDialog()
                }
            }
            model.bindView(it)
            // When the button model reports loaded, the footer item is built without its bottom
            // margin, since the button bar already fills that space.
            noFooterMargin = model.loaded
        }
        itemList.items.add(ButtonItem(data, !noFooterMargin, null, null, null, null, null, null, true))
    }

    companion object Factory {
        /**
         * A null order is stored as is, and onCreate then shows a toast and finishes the activity.
         */
        fun newInstance(order: Model_Solution.QuizOrder?): OrderDetailFragment {
            val f = OrderDetailFragment()
            val args = Bundle()
            args.putSerializable("order", order)
            f.arguments = args
            return f
        }
    }
}

/**
 * The phone-answer dialog's listener, of the order page and of the answer form (AnswerDetailFragment):
 * "call now" asks for the number bound to the order (the teacher's mobile to the student) and dials it.
 */
class CallDialogListener(
    private val fragment: Fragment,
    private val dialog: TutorCallDialog,
    private val order: () -> Model_Solution.QuizOrder?
) : TutorCallDialog.TutorCallListener {
    /**
     * Closing only dismisses the dialog; no request is made.
     */
    override fun onClose() {
        dialog.dismiss()
    }

    override fun onCallNow() {
        val order = order()
        val req = PB_Solution.GetBindNumberReq()
        // Drops the first three characters of the logged-in mobile number; a null mobile leaves
        // fromNumber null.
        req.fromNumber =
            ServiceLocator.getService(ILoginService::class.java).getMobile(fragment.context!!)?.substring(3)
        req.ordId = order?.ordid ?: 0
        req.toUid = order?.quiz?.quizorId ?: 0
        val disposable = CommonUtils.getSolutionService().getBindNumber(req)
            .subscribeOn(AppExecutors.networkScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // Dialing happens only when the response has an error object whose code is 0. A
                // null response or a missing error object falls to the toast.
                if (it?.baseResp?.error != null && it.baseResp.error!!.code == 0) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:${it.bindNumber}")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // The dial intent carries FLAG_ACTIVITY_NEW_TASK, and the dialog is dismissed
                    // only after the dialer is launched.
                    fragment.startActivity(intent, null)
                    dialog.dismiss()
                } else {
                    ToastUtils.show("")
                }
            }, Consumer { ToastUtils.show("") })
        // Dropped when the page is destroyed, so no answer reaches a page the user has left.
        fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) disposable.dispose()
        })
    }
}
