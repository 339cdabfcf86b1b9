/*
 * Shows one quiz order to an answerer and builds the answer form beneath it. The order arrives
 * serialized in the arguments. The first resume with an empty list fills it with the question text
 * and images, the reward, an answer title, a description field and optional video and photo
 * pickers, and binds the button bar. Orders with a positive expiry countdown get a header row
 * driven by a 10-second timer. Other orders are fetched again, and the countdown starts from the
 * response. Picker results come back through onActivityResult by request code, and onDestroy
 * releases the timer and the request.
 */
package answerdetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseApplication
import app.base.ui.BaseFragment
import app.common.threads.AppExecutors
import app.common.util.CommonUtils
import app.common.util.homesubmit.getSolutionService
import app.util.ViewUtils
import app.lookup.EducationOptions
import app.question.tracking.AnswerTitleModel
import app.question.tracking.DetailAdapter
import app.question.tracking.EditTextItem
import app.question.tracking.ImageModel
import app.question.tracking.ListDividerItem
import app.question.tracking.ModelAddVideoPage
import app.question.tracking.OrderRewardModel
import app.question.tracking.SelectPhotoViewModel
import app.question.tracking.TeacherAnswerBtnModel
import app.question.tracking.TeacherNotifyHeaderModel
import app.question.tracking.TextItem
import app.tutor.call.TutorCallDialog
import app.ui.toast.ToastUtils
import app.service.locator.ServiceLocator
import com.fenrozo.commonbusiness.service.picker.IPickerService
import com.welsato.h.model_solution.proto.Model_Solution.QuizOrder
import com.welsato.h.solution.proto.PB_Solution
import com.ss.android.tutoring.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import a.r.a.track.TrackEvent
import unnamed.SubmitQuizAnswerLambda

class AnswerDetailFragment : BaseFragment() {

    /**
     * Holds every row of the list. Rows are appended in onResume and the countdown header is
     * inserted at index 0, so row positions follow that order.
     */
    var adapter = DetailAdapter()
    /**
     * Set from the arguments on each resume and replaced by a successful detail fetch.
     * PublishAnswerAction and PublishAnswerConsumer read it through the fragment for the order id
     * and the tracking fields.
     */
    var quizOrder: QuizOrder? = null
    private var recyclerView: RecyclerView? = null
    private var answerBtnContainer: View? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * The header row that the timer refreshes on each tick; startCountdown sets it at most once
     * per fragment.
     */
    private var countdownItem: TeacherNotifyHeaderModel? = null
    /**
     * The pending order-detail request, disposed in onDestroy so its callback no longer runs after
     * teardown.
     */
    private var disposable: Disposable? = null

    companion object {
        /**
         * Stores the order under the key "order", which onResume reads back; a null order makes
         * onResume show a toast and finish the activity.
         */
        fun newInstance(quizOrder: QuizOrder?): AnswerDetailFragment {
            val fragment = AnswerDetailFragment()
            val args = Bundle()
            args.putSerializable("order", quizOrder)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.tutor_detail_fragment_detail_list
    }

    /**
     * Routes a picked file by request code: 1001 goes to every photo picker row and 1007 to every
     * video row, and each row is refreshed. A non-OK result or a missing URI shows the failure
     * toast, whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uri = data?.data
        if (resultCode == Activity.RESULT_OK && uri != null) {
            when (requestCode) {
                1001 -> adapter.items.filterIsInstance<SelectPhotoViewModel>()
                    .forEach { item ->
                        item.uploadPhoto(uri)
                        adapter.notifyItemChanged(adapter.items.indexOf(item))
                    }
                1007 -> adapter.items.filterIsInstance<ModelAddVideoPage>()
                    .forEach { item ->
                        item.compressVideo(uri)
                        adapter.notifyItemChanged(adapter.items.indexOf(item))
                    }
                else -> {
                }
            }
        } else {
            ToastUtils.show("选择失败")
        }
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume, so a previously fetched order is overwritten by the argument
        // copy until the next fetch completes.
        quizOrder = arguments?.getSerializable("order") as? QuizOrder
        val order = quizOrder
        if (order == null) {
            ToastUtils.show(BaseApplication.appContext, "未获取到订单")
            activity?.finish()
        } else if (adapter.items.isEmpty()) {
            if (order.expireTimeCountdownMsec > 0) {
                startCountdown()
            }

            var hasText = false
            val text = order.quiz.info
            if (!text.isNullOrEmpty()) {
                hasText = true
                adapter.items.add(TextItem(text))
            }
            // Only each picture's first URL is used, and pictures without one are skipped. Images
            // get 2 when a text row precedes them and 1 otherwise, so info "abc" with two pictures
            // adds one TextItem and two ImageModel(url, 2).
            val pics = order.quiz.pics
            if (!pics.isNullOrEmpty()) {
                for (pic in pics) {
                    val imageItem = pic.urlList?.firstOrNull()
                    if (imageItem != null) {
                        adapter.items
                            .add(ImageModel(imageItem, if (hasText) 2 else 1))
                    }
                }
            }
            adapter.items.add(OrderRewardModel(order, 3, false))
            adapter.items.add(ListDividerItem())

            val btnGo = answerBtnContainer?.findViewById<TextView>(R.id.go_btn)
            val btnPhone = answerBtnContainer?.findViewById<TextView>(R.id.phone_btn)
            val btnWechat = answerBtnContainer?.findViewById<TextView>(R.id.left_hint_btn)
            val btnDynamic = answerBtnContainer?.findViewById<TextView>(R.id.right_hint_btn)

            val appResources = BaseApplication.appContext.resources
            btnGo?.background = appResources.getDrawable(R.drawable.ui_standard_bg_btn_corner_28_white)
            btnGo?.setTextColor(appResources.getColor(R.color.button_start))

            // Only answer type 2 swaps the two hint buttons for the phone button, which is wired
            // to a call dialog. The listener's lambda reads quizOrder when it is invoked, so it
            // sees the order as it is then.
            if (quizOrder?.quiz?.answerType == 2) {
                btnWechat?.visibility = View.GONE
                btnDynamic?.visibility = View.GONE
                btnPhone?.visibility = View.VISIBLE
                val dialog = TutorCallDialog()
                dialog.setStyle(0, R.style.BottomSheetDialog)
                dialog.listener = CallDialogListener(this, dialog) { quizOrder }
                if (btnPhone != null) {
                    CommonUtils.setOnClickListenerSafe(btnPhone, PhoneClickListener(this, dialog))
                }
            }

            adapter.items.add(AnswerTitleModel(true, EducationOptions.askTypeLabel(quizOrder?.quiz?.answerType ?: 0)))
            adapter.items.add(EditTextItem("", "请详细描述你的题目解答说明，如无需描述可不填写"))

            // Answer type 3 drops the video page and passes false to the photo picker, while
            // question type 4 drops both pickers; for example, answerType 3 with questionType 1
            // leaves the description field plus a photo picker.
            val answerTypeUpload = quizOrder?.quiz?.answerType == 3
            val questionTypeInput = quizOrder?.quiz?.questionType == 4
            if (!(answerTypeUpload || questionTypeInput)) {
                adapter.items.add(ModelAddVideoPage().also { item ->
                    item.onCloseListener = SubmitQuizAnswerLambda(0, this)
                })
            }
            if (!questionTypeInput) {
                adapter.items.add(SelectPhotoViewModel(!answerTypeUpload).also { item ->
                    item.onPhotoSelected = SubmitQuizAnswerLambda(1, this)
                })
            }

            // The button bar hidden in onViewCreated is shown here and bound to the order, and the
            // go button's callback goes through SubmitQuizAnswerLambda.
            answerBtnContainer?.also { container ->
                container.visibility = View.VISIBLE
                TeacherAnswerBtnModel(order).also { btn ->
                    btn.goClickCallback = SubmitQuizAnswerLambda(2, this)
                }
                    .bindView(container)
            }
            adapter.notifyDataSetChanged()
        }
        adapter.notifyDataSetChanged()

        // Only orders without a positive countdown are fetched again, with one retry. The reply is
        // handled on the main thread, and a nonzero or missing error code (defaulting to -1) keeps
        // the current order. Errors go to IgnoreErrorConsumer.
        if (order != null && order.expireTimeCountdownMsec <= 0) {
            val req = PB_Solution.GetOrderDetailReq()
            req.orderId = order.ordid
            disposable = CommonUtils.getSolutionService().getOrderDetail(req)
                .retry(1)
                .subscribeOn(AppExecutors.networkScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    val resp = it as PB_Solution.GetOrderDetailResp
                    if ((resp.baseResp?.error?.code ?: -1) == 0) {
                        quizOrder = resp.order
                        startCountdown()
                        adapter.notifyDataSetChanged()
                    }
                }, IgnoreErrorConsumer.instance)
        }

        // Reported on every resume, with 0 for any missing question or order id.
        val event = TrackEvent.of("answerer_answer_edit")
        event.addLong("question_id", quizOrder?.quiz?.qid ?: 0L)
        event.addLong("order_id", quizOrder?.ordid ?: 0L)
        CommonUtils.reportEvent(event)
    }

    /**
     * Request code 1007 matches the video branch of onActivityResult.
     */
    fun pickVideo(activity: Activity) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "video/*"
        activity.startActivityForResult(intent, 1007)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.list)
        answerBtnContainer = view.findViewById(R.id.teacher_detail_answer_btn_container)
        // Stays hidden until onResume has built the rows and bound the buttons.
        answerBtnContainer?.visibility = View.GONE
        recyclerView!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@AnswerDetailFragment.adapter
            // Any touch on the list hides the keyboard; returning false still lets the
            // RecyclerView scroll and handle the touch.
            setOnTouchListener { _, _ ->
                if (activity != null) {
                    activity!!.isFinishing
                }
                ViewUtils.hideKeyboard(activity)
                false
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the header updates and drops a pending detail request so neither runs against a
        // destroyed fragment.
        countDownTimer?.cancel()
        disposable?.dispose()
    }

    fun openGallery() {
        // Must be called while the fragment is attached, since activity!! throws otherwise.
        ServiceLocator.getService(IPickerService::class.java).openGalleryForResult(activity!!)
    }


    /**
     * Creates the header and timer at most once. It does nothing if a TeacherNotifyHeaderModel is
     * already in the list, if there is no order, or if the countdown isn't positive, so the calls
     * from onResume and from the fetch don't duplicate it.
     */
    fun startCountdown() {
        val items = mutableListOf<Any>().apply {
            for (item in adapter.items) {
                if (item is TeacherNotifyHeaderModel) {
                    add(item)
                }
            }
        }
        if (items.firstOrNull() == null) {
            val order = quizOrder
            if (order == null || order.expireTimeCountdownMsec <= 0) {
                return
            }
            // For example, 125000 ms left gives endTime = now + 125000 and a tick about every 10
            // s; each tick passes the same endTime rather than millisUntilFinished.
            val endTime = System.currentTimeMillis() + order.expireTimeCountdownMsec
            countdownItem = TeacherNotifyHeaderModel(order).apply {
                // Inserted at index 0 so the header sits above the question content.
                adapter.items.add(0, this)
            }
            countDownTimer = object : CountDownTimer(order.expireTimeCountdownMsec, 10 * 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    countdownItem?.updateCountDown(endTime)
                }

                override fun onFinish() {
                }
            }
            countDownTimer?.start()
        }
    }

    // Swallows errors from the order detail request.
    class IgnoreErrorConsumer<T> : Consumer<T> {
        override fun accept(t: T) {

        }

        companion object {
            /**
             * One shared instance typed with Any, passed as the error handler of the order-detail
             * request.
             */
            val instance = IgnoreErrorConsumer<Any>()
        }
    }
}
