/*
 * Shows a student's own question as a RecyclerView list and drives paying, revoking, rating and
 * asking again from it. onCreate reads the SlnQuestion and the price fields from the arguments,
 * derives costType, registers LiveData observers on QuestionDetailViewModel and subscribes to
 * inbox pushes. Every later fetchQuestionDetail call comes back through those observers into
 * bindQuestionDetail, which rebuilds the adapter items for the current order status. These calls
 * come from the first load, pull-to-refresh, order-status pushes and rating results. The pay flow
 * resubmits the question and opens the payment panel when the response carries signature info; on
 * success it posts a delayed task that refreshes the question, reopens the detail and finishes the
 * activity. The countdown timer, the pay disposable, the delayed task and the push listener are
 * held in fields and released in onDestroy.
 */
package app.question.detail

import app.question.tracking.ActionButtonModel
import app.question.tracking.ButtonItem
import app.question.tracking.CommentItem
import app.question.tracking.DetailAdapter
import app.question.tracking.DictationFinishItem
import app.question.tracking.ImageModel
import app.question.tracking.ListDividerItem
import app.question.tracking.OrderInfoData
import app.question.tracking.RatingDetailModel
import app.question.tracking.StatusItem
import app.question.tracking.TagsModel
import app.question.tracking.TeacherProfileItem
import app.question.tracking.TextItem
import app.question.tracking.UnAnswerModel
import app.question.tracking.VideoItemModel
import app.question.tracking.WaitPhoneAnswerModel
import app.question.tracking.WatchAnswerModel
import app.feedback.rating.RatingDialog
import app.base.ui.BaseFragment
import app.lookup.EducationOptions
import business.event.QuestionUpdateEvent
import app.inbox.InboxListener
import app.inbox.PersistentConnManager
import app.common.threads.AppExecutors
import app.base.BaseApplication
import app.util.keva.KevaManager
import app.activity.StandardDialogFragment
import app.ui.toast.ToastGravity
import app.ui.toast.ToastUtils
import app.common.util.CommonUtils
import app.common.util.homesubmit.getSolutionService
import app.common.util.homesubmit.submitQuestion
import infra.rpc.RpcSerializers
import infra.rpc.serialize.BytesInput
import lib.core.rpc.serialize.SerializeType
import app.service.locator.ServiceLocator
import a.r.a.track.TrackEvent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.Logger
import com.welsato.h.inbox_payload.proto.PB_InboxPayload.InboxPayload
import com.welsato.h.model_solution.proto.Model_Solution.OrderStatusChangeEvent
import com.welsato.h.model_solution.proto.Model_Solution.SlnQuestion
import com.welsato.h.solution.proto.PB_Solution.GetQuestionDetailResp
import com.welsato.h.solution.proto.PB_Solution.RevokeQuestionReq
import com.welsato.h.solution.proto.PB_Solution.RevokeQuestionResp
import com.welsato.h.solution.proto.PB_Solution.SubmitQuestionReq
import com.welsato.h.solution.proto.PB_Solution.SubmitQuestionResp
import com.fenrozo.common.uistandard.loading.CommonLoadingView
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.fenrozo.commonbusiness.service.caijing.ICaijingService
import com.fenrozo.commonbusiness.service.caijing.IPayCallBack
import com.fenrozo.commonbusiness.service.submit.ISubmitService
import com.fenrozo.commonbusiness.service.tutor.detail.IDetailService
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.ss.android.tutoring.R
import com.ss.android.tutoring.detail.DetailService
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.facebook.cache.common.SimpleCacheKey
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class StudentDetailFragment : BaseFragment(), InboxListener {

    /**
     * Lazily created map from view id to view, used by getCachedView; onDestroyView clears it so
     * lookups do not hand back views of a destroyed hierarchy.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Set from the arguments in onCreate and replaced by each fetched detail in the detail
     * observer, so paying, asking again and push matching use the latest server copy.
     */
    var question: SlnQuestion? = null
    var viewModel: QuestionDetailViewModel? = null
    private var answerBtnContainer: View? = null
    private var fromPageName: String? = null
    /**
     * answerType, costType and the three amounts are copied once in onCreate from the argument
     * question; later fetches do not update them, and buildOrderInfoItem, the pay tip and the
     * revoke dialog read these copies.
     */
    private var answerType: Int? = null
    /**
     * Set to 0x0000–0x0003 by the when in onCreate; it stays null when any of the three amounts is
     * null.
     */
    private var costType: Int? = null
    private var questionPrice: Long? = null
    private var reduceAmount: Long? = null
    private var payAmount: Long? = null
    /**
     * Created in onCreate only for status 2 with payStatus 10, so it is null for every other
     * question and the start call in bindQuestionDetail does nothing.
     */
    private var payCountDownTimer: CountDownTimer? = null
    /**
     * The pay-tip StatusItem currently in the list, set in bindQuestionDetail for order status 1
     * with payStatus 10; each tick rewrites the tip text of its bound view.
     */
    private var payTipItem: StatusItem? = null

    // 支付
    private var payDisposable: Disposable? = null
    private var refreshAndFinishTask: Runnable? = null

    // 通知提示框弹出时间
    private var lastHintTime: Long = 0L

    // 价格展示开关
    private var showPrice: Boolean = true
    // 数据
    private var itemList = DetailAdapter()
    var enterTime = System.currentTimeMillis()

    /**
     * 首次加载问题详情
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // The same fetch is reused by pull-to-refresh, pushes and rating under separate keys.
        // Results arrive through the observers registered in onCreate().
        addDisposable("init", viewModel?.fetchQuestionDetail(this.question!!.qid))
        (getCachedView(R.id.loading_view) as CommonLoadingView?)?.setLoading(true)
    }

    /**
     * 上报
     */
    override fun onResume() {
        super.onResume()

        // Reported on every resume with the current question, so after a refresh the event carries
        // the newly fetched status.
        val eventParams = TrackEvent.create("questioner_answer_detail")
        eventParams.addString("question_id", question?.qid.toString())
        eventParams.addInt("question_status", question?.status ?: 0)
        eventParams.addString("question_status_cn", DetailService.getStatusText(question?.status ?: 0))
        // Only codes 1 and 2 get a label; any other value, including null, is reported as an empty
        // string.
        val qualityType = when (question?.qualityType) {
            1 -> "普通问题"
            2 -> "精选问题"
            else -> ""
        }
        eventParams.addString("quality_type", qualityType)
        val fromPage = arguments?.getString("from_page") ?: ""
        eventParams.addString("from_page", fromPage)
        eventParams.addInt("question_pay_status", question?.payStatus ?: 0)

        // The same mapping for answer types 1 to 3; an unknown or null type gives an empty string.
        val answerType = when (question?.answerType) {
            1 -> "视频答疑"
            2 -> "电话答疑"
            3 -> "图片答疑"
            else -> ""
        }
        eventParams.addString("question_answer_type", answerType)
        CommonUtils.report(eventParams)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown, disposes the pending submit, removes the pending refresh-and-finish
        // task and stops receiving pushes, so none of these reach the fragment afterwards.
        payCountDownTimer?.cancel()
        payDisposable?.dispose()
        refreshAndFinishTask?.let { BaseApplication.mainHandler.removeCallbacks(it) }
        PersistentConnManager.removeListener(this)
    }

    /**
     * Result handler for the payment panel opened in startPayment; only onSuccess moves on, while
     * cancel and failure just toast and leave the page as it is.
     */
    fun createPayCallback(): IPayCallBack {
        return object : IPayCallBack {
            /**
             * Intermediate panel events are ignored.
             */
            override fun onEvent(action: String, params: Map<String, String>) {

            }

            override fun onCancel() {
                ToastUtils.showToast(BaseApplication.instance, getString(R.string.submit_confirm_payment_failed)
                        , null, 0, ToastGravity.CENTER)
            }

            override fun onFailed(code: Int, message: String) {
                var showText = getString(R.string.submit_confirm_payment_failed)
                // Failure code 103 replaces the generic failure text with a fixed timeout message;
                // every other code shows the generic text.
                if (code == 103) {
                    showText = "订单超时关闭"
                }
                ToastUtils.showToast(BaseApplication.instance, showText
                        , null, 0, ToastGravity.CENTER)
            }

            override fun onSuccess() {
                showCreateSuccessAndNavigate()
            }
        }
    }


    /**
     * Reached both when the submit response has no signature info and when payment succeeds; the
     * toast shows at once, and leaving the page is deferred to the posted task.
     */
    fun showCreateSuccessAndNavigate() {
        ToastUtils.showToast(BaseApplication.instance, "问题创建成功", null, 0, ToastGravity.CENTER)
        question?.let {
            // The task runs after 1000 ms and holds this fragment; onDestroy removes it. Nothing is
            // posted when question is null.
            refreshAndFinishTask = RefreshAndFinishTask(it, this@StudentDetailFragment)
            BaseApplication.mainHandler.postDelayed(refreshAndFinishTask!!, 1000L)
        }
    }

    /**
     * 去支付
     */
    fun startPayment() {
        // Checks the pay deadline, then resubmits the question's own content with quizId set to
        // the existing qid and branches on the response.
        Logger.i("StudentDetail", "payment start")
        val nowMsec = System.currentTimeMillis()
        question?.let {
            // A payValidTimeMsec at or before now toasts and returns from startPayment itself (the
            // return is non-local), so neither the request nor the click event below is sent.
            if (it.payValidTimeMsec <= nowMsec) {
                ToastUtils.showToast(BaseApplication.instance, "订单已经超时关闭", null, 0, ToastGravity.CENTER)
                return
            }
        }
        question?.let {
            // Only the first picture's url list is sent; first() requires pics to be non-empty.
            val req = SubmitQuestionReq().also { req ->
                req.pics = it.pics.first().urlList
                req.info = it.info
                req.grade = it.grade
                req.subject = it.subject
                req.answerType = it.answerType
                req.quizId = it.qid
            }
            // Stored in payDisposable so onDestroy can dispose an in-flight submit.
            payDisposable = CommonUtils.submitQuestion(req)
                    .subscribeOn(AppExecutors.networkScheduler)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ resp: SubmitQuestionResp ->
                        if (resp.baseResp?.error?.code == 0) {
                            if (resp.tradeInfo?.signatureInfo != null) {
                                ServiceLocator.getService(ICaijingService::class.java)
                                        .showPayPanel(resp.tradeInfo.signatureInfo, createPayCallback())
                            } else {
                                showCreateSuccessAndNavigate()
                            }

                        } else {
                            // Any other code, or -1 when the error is missing, becomes a toast
                            // text through IDetailService.getErrorMsgByCode.
                            ServiceLocator.getService(IDetailService::class.java)
                                    .getErrorMsgByCode(resp.baseResp?.error?.code
                                            ?: -1, 5, resp.baseResp?.error?.eMessage)
                                    .let { ToastUtils.show(it) }
                        }
                    }, AskErrorHandler.INSTANCE)
        }
        // Reported right after the request starts, before its outcome is known, and with zeros
        // when question or its order is null.
        val payEvent = TrackEvent.create("questioner_pay_click")
        payEvent.addLong("order_id", question?.attachedOrder?.ordid ?: 0L)
        payEvent.addLong("pay_amount", question?.payAmount ?: 0L)
        CommonUtils.report(payEvent)
    }

    /**
     * After an unsatisfied rating (RedoRatingAction): the detail is fetched again to show the
     * rating, and agreeing to ask again opens the submit page with this question.
     */
    fun handleQuestionAction(isAgree: Boolean, orderId: Long, quizId: Long) {
        // The refetch uses the current qid and falls back to the passed quizId only when question
        // is null.
        addDisposable("redo_rating", viewModel?.fetchQuestionDetail(question?.qid ?: quizId))
        if (isAgree) {
            submitAgain()
        }
    }

    /**
     * 再次提问
     */
    fun submitAgain() {
        // Copies the first question image from the image pipeline's disk cache into a temp file so
        // the submit page can reuse it, opens the submit page with the same text and types, and
        // finishes this activity.
        val image = itemList.items.firstOrNull { it is ImageModel } as? ImageModel
        val file: File? = if (image != null) {
            // The extension is the text after the last dot of the image key, e.g. "a/b.png" gives
            // "png"; a key without a dot gives "data".
            val fileType = (image.item as String).substringAfterLast(".", "data")
            // The name carries the current millis, so each call makes a new file; nothing here
            // deletes it.
            val tmpFile = File(BaseApplication.instance.externalCacheDir, "tmp_pic_${System.currentTimeMillis()}.$fileType")
            if (!tmpFile.exists()) {
                tmpFile.createNewFile()
            }
            // 从图片磁盘缓存中读取原图
            val input: InputStream? = ImagePipelineFactory.getInstance()?.mainFileCache?.getResource(SimpleCacheKey(image.item as String))?.openStream()
            input?.let { input ->
                var out: FileOutputStream? = null
                try {
                    out = FileOutputStream(tmpFile)
                    val text = ByteArray(1024)
                    var index: Int
                    // Copies in 1024-byte chunks until read returns 0 or -1; the finally block
                    // closes both streams even if a write throws.
                    while (true) {
                        index = input.read(text)
                        if (index > 0) {
                            out.write(text, 0, index)
                        } else {
                            break
                        }
                    }
                } finally {
                    input.close()
                    out?.close()
                }
            }
            tmpFile
        } else {
            null
        }

        Logger.i("StudentDetail", "tmp pic file: ${file?.absolutePath}")
        val info = question?.info ?: ""
        val service = ServiceLocator.getService(ISubmitService::class.java)
        // activity!! requires the fragment to be attached; an empty path is passed when the list
        // has no image.
        service.startSubmitActivity(activity!!
                , file?.absolutePath ?: ""
                , info
                , "再次提问"
                , question?.answerType
                , question?.questionType)
        activity?.finish()
    }

    /**
     * 重新评价或评价后的处理
     */
    fun onRatingResult(resubmit: Boolean, orderId: Long, questionId: Long) {
        // Asking again reports the click and reuses submitAgain; otherwise the detail is refetched
        // with the given id so the new rating shows.
        if (resubmit) {
            val event = TrackEvent.newEvent()
            event.eventName = "questioner_commet_resendq_click"
            event.addLong("order_id", orderId)
            CommonUtils.report(event)
            submitAgain()
        } else {
            addDisposable("refresh_bad_rate", viewModel?.fetchQuestionDetail(questionId))
        }
    }

    /**
     * Returns null before the fragment has a view, without caching anything; a miss is stored as
     * null and looked up again on the next call, because a null entry counts as absent.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache!![id]
        if (cachedView == null) {
            val root = view ?: return null
            cachedView = root.findViewById<View>(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    /**
     * Called from onDestroyView; getCachedView rebuilds the map on demand afterwards.
     */
    override fun clearCachedViews() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }


    override fun getLayoutId(): Int {
        return R.layout.tutor_detail_fragment_student_detail_list
    }


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // ARG_QUESTION is filled by newInstance; from_page, key.show.price and ask_type come from
        // other callers such as RefreshAndFinishTask.
        question = arguments?.getSerializable(ARG_QUESTION) as? SlnQuestion
        fromPageName = arguments?.getSerializable("from_page") as? String
        showPrice = arguments?.getSerializable("key.show.price") as? Boolean ?: true

        answerType = question?.answerType
        // All three amounts must be non-null; if any is null, the amount fields and costType stay
        // null.
        listOf(question?.questionPrice, question?.reduceAmount, question?.payAmount).takeIf { list ->
            !list.any {
                it == null
            }
        }?.let {
            val price = it[0] as Long
            val reduce = it[1] as Long
            val pay = it[2] as Long
            questionPrice = price
            reduceAmount = reduce
            payAmount = pay
            // 根据问题价格与减免金额确定费用类型
            costType = when {
                // Cases are checked in order, e.g. price 0 gives 0x0001 whatever the reduction;
                // price 500 with reduce 0 gives 0x0002, reduce 200 gives 0x0003, reduce 500 gives
                // 0x0001; reduce 600 or a negative reduce gives 0x0000.
                price == 0L -> {
                    0x0001
                }
                reduce == 0L -> {
                    0x0002
                }
                reduce > 0 && reduce < price -> {
                    0x0003
                }
                reduce == price -> {
                    0x0001
                }
                else -> {
                    0x0000
                }
            }
            Logger.d("StudentDetail", "costType: id=${question?.qid}, answerType=$answerType, costType=$costType")
        }

        // 提问页面传递：提问成功
        if (fromPageName == "提问") {
            (arguments?.getSerializable("ask_type") as? Int)?.let { askType ->
                fragmentManager?.let {
                    // Shown only when from_page matches, ask_type holds an Int and a fragment
                    // manager exists.
                    ServiceLocator.getService(ISubmitService::class.java).showSubmitSucceedDialog(it, askType)
                }
            }
        }

        // 错误处理
        if (question?.qid == null) {
            // Without a qid the activity is finished and setup stops, so no view model, observers,
            // timer or push listener are created.
            ToastUtils.show("网络错误")
            activity?.finish()
            return
        }

        // viewmodel
        viewModel = ViewModelProvider(this@StudentDetailFragment).get(QuestionDetailViewModel::class.java)
        // Null results are ignored; a result hides the loader, replaces question, rebuilds the
        // list and ends any pull-to-refresh animation.
        val observer = Observer<GetQuestionDetailResp?> { data ->
            if (data != null) {
                (getCachedView(R.id.loading_view) as CommonLoadingView?)?.setLoading(false)
                question = data.quiz
                bindQuestionDetail(data)
                (getCachedView(R.id.student_detail_refresh_layout) as SmartRefreshLayout).finishRefresh()
            }
        }

        // An empty message is treated like null and neither toasts nor stops the loader or the
        // refresh; any other message does both.
        val errorObserver = Observer<String?> { error ->
            val errorMessage = if (error?.length == 0) {
                null
            } else {
                error
            }
            if (errorMessage != null) {
                (getCachedView(R.id.loading_view) as CommonLoadingView?)?.setLoading(false)
                ToastUtils.show(errorMessage)
                (getCachedView(R.id.student_detail_refresh_layout) as SmartRefreshLayout).finishRefresh()
            }
        }

        // Both observers are bound to the fragment lifecycle, so they stop when the fragment is
        // destroyed.
        viewModel?.detailResult?.observe(this, observer)
        viewModel?.errorMessage?.observe(this, errorObserver)

        // 倒计时
        if (question?.status == 2
                && question?.payStatus == 10) {
            // Built only for status 2 with payStatus 10. It is started in bindQuestionDetail once
            // the pay tip item exists, and cancelled in onDestroy.
            payCountDownTimer = object : CountDownTimer(question?.payValidTimeMsec ?: 0L, 1000L) {
                override fun onFinish() { // no need to do anything for this
                }

                override fun onTick(millisUntilFinished: Long) {
                    // millisUntilFinished is ignored; the remaining time is recomputed from the
                    // current question's payValidTimeMsec on each tick.
                    val countDown = formatCountdown(question!!.payValidTimeMsec)
                    payTipItem?.let { item ->
                        val text = "请在${countDown}内支付，超时订单关闭"
                        item.view?.findViewById<TextView>(R.id.tutor_detail_tip)?.text = text
                    }
                }
            }
        }

        // Paired with removeListener in onDestroy; pushes arrive in onPayloads.
        PersistentConnManager.addListener(this)
    }

    /**
     * 绑定问题详情数据
     */
    fun bindQuestionDetail(resp: GetQuestionDetailResp) {
        // Rebuilds from resp only, and a missing quiz yields a default SlnQuestion; this local
        // question shadows the field.
        val question = resp.quiz ?: SlnQuestion()
        val comment = resp.comment
        val list = itemList.items
        // Cleared in place, so each bind replaces the adapter data rather than appending to it.
        list.clear()

        // 添加文本
        var hasContent = false
        // Null or empty text adds nothing; hasContent then decides the image type below.
        question.info?.let {
            if (it.isNullOrEmpty()) null else it
        }?.let { text ->
            list.add(TextItem(text))
            hasContent = true
        }

        // 添加图片
        question.pics?.forEach { pic ->
            pic.urlList?.firstOrNull()?.let { imgUrl ->
                val type = if (hasContent) 2 else 1
                // Question images get type 2 when text was added before them and 1 otherwise;
                // answer images further down use 3.
                list.add(ImageModel(imgUrl, type))
            }
        }

        // 添加标签
        list.add(TagsModel(
                listOf(
                        EducationOptions.gradeName(question.grade),
                        EducationOptions.subjectName(question.subject)),
                3,
                question.questionType))

        // 添加分割线
        list.add(ListDividerItem())

        // 按订单状态添加数据
        val orderStatus = question.attachedOrder?.status
        // A null or unlisted order status adds only the content, tags and divider.
        when (orderStatus) {
            1 -> {
                // Order status 1 adds items only when payStatus is 10.
                if (question.payStatus == 10) {
                    list.add(UnAnswerModel(question, true).also { model ->
                        model.revokeListener = View.OnClickListener {
                            showRevokeDialog(it, question)
                        }
                    })
                    // Example: a payAmount of 1990 gives 19.9; a null amount shows 0.0.
                    val payMoney = (payAmount ?: 0L) / 100.0
                    val countDownStr = formatCountdown(question.payValidTimeMsec)
                    payTipItem = StatusItem("请在${countDownStr}内支付，超时订单关闭"
                            , price = payMoney)

                    list.add(payTipItem!!)
                    //  还未到达支付时间则继续倒计时
                    if (question.payValidTimeMsec > System.currentTimeMillis()) {
                        payCountDownTimer?.start()
                    }

                    list.add(ListDividerItem())
                    list.add(buildOrderInfoItem(question, false, true))

                    // 去支付
                    ActionButtonModel("去支付").also { btnCut ->
                        btnCut.onClick = label@{
                            // The button is bound into answerBtnContainer rather than the list;
                            // onViewCreated hides the container, and this branch makes it visible.
                            startPayment()
                        }
                        answerBtnContainer?.let { container ->
                            container.visibility = View.VISIBLE
                            btnCut.bindView(answerBtnContainer)
                        }
                    }
                }
            }
            3 -> {
                // For answer type 2 the watch-answer and phone-wait items are shown; other answer
                // types show the unanswered layout with a wait status.
                if (question.answerType == 2) {
                    list.add(WatchAnswerModel(question))
                    // 显示教师信息
                    question.attachedOrder?.responder?.let {
                        list.add(TeacherProfileItem(it))
                    }
                    list.add(WaitPhoneAnswerModel("1550000****", "请注意接听该号码来电"))
                } else {
                    val isDeleteQuestion = orderStatus == 2
                    list.add(UnAnswerModel(question, isDeleteQuestion).also { model ->
                        model.revokeListener = View.OnClickListener {
                            showRevokeDialog(it, question)
                        }
                    })
                    question.attachedOrder?.responder?.let {
                        list.add(TeacherProfileItem(it))
                    }
                    list.add(StatusItem(DetailService.getString2(R.string.tutor_detail_no_answer)
                            , iconRes = R.drawable.tutor_detail_question_wait))
                }
                list.add(ListDividerItem())
                list.add(buildOrderInfoItem(question, true, true))
            }
            2, 4 -> {
                // The delete flag passed to UnAnswerModel is true only for order status 2, not for
                // 4.
                val isDeleteQuestion = orderStatus == 2
                list.add(UnAnswerModel(question, isDeleteQuestion).also { model ->
                    model.revokeListener = View.OnClickListener {
                        showRevokeDialog(it, question)
                    }
                })
                question.attachedOrder?.responder?.let {
                    list.add(TeacherProfileItem(it))
                }
                list.add(StatusItem(DetailService.getString2(R.string.tutor_detail_no_answer)
                        , iconRes = R.drawable.tutor_detail_question_wait))
                list.add(ListDividerItem())
                list.add(buildOrderInfoItem(question, true, true))

                // When notifications are off, the hint dialog shows at most once per
                // PRESS_HINT_INTERVAL, timed from a value kept in the repo; e.g. a hint 10 hours
                // ago shows nothing, while a stored 0 shows it at once.
                KevaManager.openRepo(BaseApplication.instance, SHARED_PREFERENCES_NAME).let { repo ->
                    lastHintTime = repo.getLong(LAST_HINT_TIME, 0L)
                    val notificationManagerCompat = NotificationManagerCompat.from(BaseApplication.instance)
                    if (!notificationManagerCompat.areNotificationsEnabled()) {
                        val timeInterval = System.currentTimeMillis() - lastHintTime
                        if (lastHintTime == 0L || timeInterval >= PRESS_HINT_INTERVAL) {
                            val dialog = StandardDialogFragment()
                            StandardDialogFragment.populateParams(dialog, R.layout.ui_standard_dialog_notification_hint
                                    , imageViewId = R.id.notification_dialog_iv
                                    , titleTextViewId = R.id.notification_dialog_tv_title
                                    , msgTextViewId = R.id.notification_dialog_tv_msg
                                    , positiveBtnId = R.id.notification_dialog_tv_positive
                                    , negativeBtnId = R.id.notification_dialog_tv_negative)
                            val manager = fragmentManager
                            dialog.setTitleRes(R.string.dialog_notification_hint_title)
                            dialog.setMessageRes(R.string.dialog_notification_hint_msg)
                            dialog.setIconRes(R.drawable.tutor_detail_dialog_ic_notification_bg)
                            dialog.setPositiveTextRes(R.string.dialog_notification_hint_positive_btn_text)
                            dialog.setNegativeTextRes(R.string.dialog_common_hint_btn_cancel)
                            dialog.setPositiveCallback(OpenAppSettingsAction(dialog))
                            if (manager != null) {
                                dialog.show(manager, "")
                            }

                            // The time is stored even when there is no fragment manager and the
                            // dialog was not shown.
                            repo.putLong(LAST_HINT_TIME, System.currentTimeMillis())
                        }
                    }
                }
            }
            7 -> {
                list.add(StatusItem(DetailService.getString2(R.string.tutor_detail_question_closed)
                        , "这个问题太难了，换一个问题试试吧"
                        , R.drawable.tutor_detail_question_wait))
                list.add(ListDividerItem())
                list.add(buildOrderInfoItem(question, true, true))
            }
            6, 8 -> {
                // The paid-closed text appears only for costType 0x0002 or 0x0003 with payStatus
                // 20; every other case shows the plain closed text.
                val payTipText = when (costType) {
                    0x0002, 0x0003 -> {
                        if (question.payStatus == 20) {
                            DetailService.getString2(R.string.tutor_detail_question_closed_paid)
                        } else {
                            DetailService.getString2(R.string.tutor_detail_question_closed)
                        }
                    }
                    0x0001 -> {
                        DetailService.getString2(R.string.tutor_detail_question_closed)
                    }
                    else -> {
                        DetailService.getString2(R.string.tutor_detail_question_closed)
                    }
                }
                // The order status is read again, so in this branch order status 6 gets an empty
                // reason and only 8 gets a text.
                val reason = when (question.attachedOrder?.status) {
                    7 -> "这个问题太难了，换一个问题试试吧"
                    8 -> "暂时没有答疑师为你解答"
                    else -> ""
                }
                list.add(StatusItem(payTipText
                        , reason
                        , R.drawable.tutor_detail_question_closed))
                list.add(ListDividerItem())
                list.add(buildOrderInfoItem(question, false, true))

                // 再次提问
                ActionButtonModel(BaseApplication.instance.getString(R.string.tutor_detail_pub_again)).also { btnAsk ->
                    btnAsk.onClick = label@{
                        // Reports the click with the qid of the bound question, then reuses
                        // submitAgain.
                        val event = TrackEvent.create("questioner_answer_ask_again")
                        event.addLong("question_id", question.qid)
                        CommonUtils.report(event)
                        submitAgain()
                    }

                    answerBtnContainer?.let { container ->
                        container.visibility = View.VISIBLE
                        btnAsk.bindView(answerBtnContainer)
                    }
                }
            }
            5, 9 -> {
                question.attachedOrder?.responder?.let {
                    list.add(TeacherProfileItem(it))
                }
                // Question type 4 shows the dictation-finished item plus the answer text; other
                // types show the first answer video, the answer text and every answer image.
                if (question.questionType == 4) {
                    list.add(DictationFinishItem())
                    question.attachedOrder?.answer?.info?.let {
                        if (it.isNullOrEmpty()) null else it
                    }?.let { text ->
                        list.add(TextItem(text))
                    }
                } else {
                    // 添加视频
                    question.attachedOrder?.answer?.videos?.firstOrNull()?.let { v ->
                        list.add(VideoItemModel(v.videoModel ?: "", v.vid
                                ?: "", VideoPlayTracker(this)))
                    }

                    // 添加文本
                    question.attachedOrder?.answer?.info?.let {
                        if (it.isNullOrEmpty()) null else it
                    }?.let { text ->
                        list.add(TextItem(text))
                    }
                    // 添加图片
                    question.attachedOrder?.answer?.pics?.forEach { pic ->
                        pic.urlList?.firstOrNull()
                                ?.let { imgUrl ->
                                    list.add(ImageModel(imgUrl, 3))
                                }
                    }
                }
                // 判断当前用户是否为问题作者
                val context = BaseApplication.instance
                // The user is the author only when logged in and the user id equals quizorId; when
                // logged out, the user is never treated as author.
                val isQuestionAuthor = if (ServiceLocator.getService(ILoginService::class.java).isLogin(context)) {
                    val questionAuthorId = question.quizorId
                    val userId = ServiceLocator.getService(ILoginService::class.java).getUserId(context)
                    (userId != null && questionAuthorId == userId)
                } else {
                    false
                }

                // In this branch the status is 5 or 9: for 5 only an author gets the comment
                // entry, and for 9 the saved comment is shown to anyone when it exists.
                if (orderStatus == null || orderStatus != 9) {
                    // 问题作者才有权限评价订单
                    if (isQuestionAuthor) {
                        list.add(ListDividerItem())
                        list.add(CommentItem().also { item ->
                            item.revokeListener = { rateType: Int ->
                                val qid = question.qid
                                val ordid = question.attachedOrder.ordid
                                if (isAdded || fragmentManager == null) {
                                    // A rateType of 2 opens the dialog with RedoRatingAction,
                                    // which leads back to handleQuestionAction; any other type
                                    // uses GoodRateRefreshAction with the qid.
                                    if (rateType == 2) {
                                        val ratingDialog = RatingDialog.newInstance(ordid, 2)
                                        ratingDialog.setSelectionListener(RedoRatingAction(this, ordid, qid))
                                        ratingDialog.show(fragmentManager!!, "rating_dialog")
                                    } else {
                                        val ratingDialog = RatingDialog.newInstance(ordid, 1)
                                        ratingDialog.setSelectionListener(GoodRateRefreshAction(this, qid))
                                        ratingDialog.show(fragmentManager!!, "rating_dialog")
                                    }
                                }
                            }
                        }
                        )
                    }
                } else if (comment != null) {
                    list.add(RatingDetailModel(isQuestionAuthor, orderStatus, comment))
                }
                list.add(ListDividerItem())
                // Only this branch passes the showPrice argument; all others pass true.
                list.add(buildOrderInfoItem(question, true, showPrice))

                // 提问功能
                if (!isQuestionAuthor && question.qualityType == 2) {
                    // Non-authors of a qualityType 2 question get a button that opens an empty
                    // submit page.
                    ActionButtonModel(BaseApplication.instance.getString(R.string.submit_bottom_ask_btn)).also { btnAsk ->
                        btnAsk.onClick = label@{
                            val event = TrackEvent.create("questioner_selectQ_freeask_click")
                            event.addLong("question_id", question.qid)
                            CommonUtils.report(event)
                            activity?.let { activity ->
                                ServiceLocator.getService(ISubmitService::class.java).startSubmitActivity(activity, "", "", "学生详情", null, null)
                            }
                        }

                        answerBtnContainer?.let { container ->
                            container.visibility = View.VISIBLE
                            btnAsk.bindView(answerBtnContainer)
                        }
                    }
                }
            }
        }

        // A single notify after the full rebuild redraws the list.
        itemList.notifyDataSetChanged()
    }

    /**
     * Combines order fields from the passed question with the fragment's amount and costType
     * copies from onCreate; attachedOrder is read without a null check.
     */
    fun buildOrderInfoItem(question: SlnQuestion, showFinalPrice: Boolean, showPrice: Boolean)
            : ButtonItem = ButtonItem(OrderInfoData(
            question.attachedOrder.ordid,
            question.grade,
            question.attachedOrder.createTimeMsec,
            question.attachedOrder.auditTimeMsec,
            question.attachedOrder.rewardAmount,
            1), showFinalPrice, costType, questionPrice, reduceAmount, payAmount, question.payStatus, question.status, showPrice)

    /**
     * Hides the button container until a branch of bindQuestionDetail binds a button into it.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.list)
        answerBtnContainer = view.findViewById(R.id.teacher_detail_answer_btn_container)
        answerBtnContainer?.visibility = View.GONE
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = itemList
        // 下拉刷新
        (getCachedView(R.id.student_detail_refresh_layout) as SmartRefreshLayout).setOnRefreshListener(OnRefreshListener {
            // Pull-to-refresh reuses the fetch; the observers from onCreate() end the refresh animation.
            addDisposable("drop refresh", viewModel?.fetchQuestionDetail(question!!.qid))
        })
    }

    /**
     * 撤销问题
     */
    fun revokeQuestion(view: View, question: SlnQuestion) {
        // The button stays disabled while the request runs and is enabled again on success, on
        // failure and on stream error.
        view.isEnabled = false
        val req = RevokeQuestionReq().also {
            it.quizId = question.qid
        }
        CommonUtils.getSolutionService().revokeQuestion(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ resp: RevokeQuestionResp ->
                    if (resp.baseResp?.error?.code == 0) {
                        val event = TrackEvent.create("questioner_answer_revoke")
                        event.addLong("question_id", question.qid)
                        CommonUtils.report(event)
                        onRevokeResult(true, 0)
                    } else {
                        val code = resp.baseResp?.error?.code ?: -1
                        onRevokeResult(false, code)
                        // After a failure with code 2810 the revoke view is hidden; any other
                        // failure keeps it visible.
                        if (code != 2810) {
                            view.visibility = View.VISIBLE
                        } else {
                            view.visibility = View.GONE
                        }
                    }
                    view.isEnabled = true
                }, { _: Throwable ->
                    view.isEnabled = true
                    // Stream errors are reported as code -1.
                    onRevokeResult(false, -1)
                })
    }

    /**
     * 显示撤销提示弹窗
     */
    fun showRevokeDialog(view: View, question: SlnQuestion) {
        // The dialog opens only while the fragment is attached.
        if (isAdded && fragmentManager != null) {
            val dialog = StandardDialogFragment()
            StandardDialogFragment.populateParams(dialog, R.layout.ui_standard_dialog_hint
                    , titleTextViewId = R.id.hint_dialog_tv_title
                    , msgTextViewId = R.id.hint_dialog_tv_hint_msg
                    , positiveBtnId = R.id.hint_dialog_tv_positive
                    , negativeBtnId = R.id.hint_dialog_tv_negative)
            val manager = fragmentManager

            dialog.setTitleRes(R.string.student_question_detail_revoke_dialog_title)
            // E.g. costType 0x0003 with payStatus 10 picks the unpaid message, 0x0001 picks the
            // free message, and null or any other value picks the default.
            dialog.setMessageRes(when (costType) {
                0x0002, 0x0003 -> {
                    if (question.payStatus == 10) {
                        R.string.student_question_detail_revoke_unpay_msg
                    } else {
                        R.string.student_question_detail_revoke_dialog_msg
                    }
                }
                0x0001 -> R.string.student_question_detail_revoke_free_dialog_msg
                else -> R.string.student_question_detail_revoke_dialog_msg
            })
            dialog.setPositiveTextRes(R.string.account_common_dialog_confirm_yes)
            dialog.setNegativeTextRes(R.string.account_common_dialog_confirm_no)
            // Confirming revokes through the same view that opened the dialog, so its enabled
            // state tracks the request.
            dialog.setPositiveCallback {
                revokeQuestion(view, question)
            }
            if (manager != null) {
                dialog.show(manager, "revoke_dialog")
            }
        }
    }

    /**
     * 问题撤销结果通知
     * @param error 撤销操作结果错误码
     */
    fun onRevokeResult(isSuccess: Boolean, error: Int) {
        // Success finishes the activity; a failure maps the code to a toast through DetailService
        // with the fixed argument 3.
        if (isSuccess) {
            ToastUtils.show("撤销成功")
            activity?.finish()
        } else {
            val errMsg = DetailService.getErrorMessage(error, 3)
            ToastUtils.show(errMsg)
        }
    }

    override fun onPayloads(payloads: ArrayList<InboxPayload>) {
        CommonUtils.debug("onReceiveMsg   StudentDetailFragment  ${payloads.size}")
        // 收到订单状态变化的推送
        for (msg in payloads) {
            // Only type 65 with subtype 1 is decoded; the body is read as a protobuf
            // OrderStatusChangeEvent through the RPC serializer registry.
            if (msg.type == 65 && msg.subType == 1) {
                val registry = RpcSerializers.get()
                val factory = registry.getFactory(SerializeType.PB)
                val result = factory.getDeserializer(BytesInput(registry, SerializeType.PB, msg.binaryBody),
                        OrderStatusChangeEvent::class.java).read()
                (result as? OrderStatusChangeEvent)?.let { event: OrderStatusChangeEvent ->
                    question?.qid?.let { qid ->
                        if (event.questionId == qid) {
                            // A match refetches and removes the payload from the cache by index;
                            // payloads for other questions stay cached.
                            addDisposable("message refresh", viewModel?.fetchQuestionDetail(qid))
                            PersistentConnManager.removeCachedPayload(msg.index)
                        }
                    }
                }
            }
        }
    }

    /**
     * 倒计时展示
     */
    fun formatCountdown(targetMsec: Long): String {
        // Example: 125000 ms left gives 125 s, i.e. 2 minutes and 5 seconds, formatted as "2:05";
        // 3725 s gives "62:05", as minutes are never split into hours.
        val nowMsec = System.currentTimeMillis()
        return if (targetMsec > nowMsec) {
            val seconds = (targetMsec - nowMsec) / 1000
            val minutes = seconds / 60
            var second1 = (seconds - minutes * 60)
            // Seconds are padded to two digits and minutes are not; a deadline at or before now
            // gives "0:0".
            val second = if (second1 < 10) {
                "0$second1"
            } else {
                second1.toString()
            }
            "$minutes:$second"
        } else {
            "0:0"
        }
    }

    /**
     * Keeps the question captured when posted, so the qid and answerType it uses are those from
     * that moment.
     */
    private class RefreshAndFinishTask(private val question: SlnQuestion, private val detailFragment: StudentDetailFragment) : Runnable {
        override fun run() {
            // Only a positive qid triggers the refresh that reopens the detail. The activity is
            // finished and a QuestionUpdateEvent is handed off either way. The activity is taken
            // now, as the refreshed detail may arrive after it is gone.
            val activity = detailFragment.activity!!
            if (question.qid > 0) {
                ServiceLocator.getService(ISubmitService::class.java).refreshQuestionData(question.qid, object : ISubmitService.onRefreshQuestionCallback {
                    override fun beforeExecute() {
                        // ignore
                    }

                    override fun afterExecute(refreshedQuestion: SlnQuestion) {
                        val bundle = Bundle().apply {
                            // Matches the check in onCreate() that shows the submit-success dialog.
                            putString("from_page", "提问")
                            putInt("ask_type", question.answerType)
                            putInt("cost_type", CUT_TYPE_ALL)
                        }
                        ServiceLocator.getService(IDetailService::class.java).showDetail(activity, refreshedQuestion, bundle)
                    }

                })
            }

            activity.finish()
            EventBus.getDefault().post(QuestionUpdateEvent())
        }
    }

    /**
     * Single shared instance behind a private constructor; it only logs the error message.
     */
    private class AskErrorHandler private constructor(): Consumer<Throwable> {
        companion object {
            val INSTANCE = AskErrorHandler()
        }

        override fun accept(t: Throwable) {
            Logger.e("StudentDetail", "ask question error: ${t.message}")
        }
    }

    companion object {

        /**
         * Key shared by newInstance and onCreate.
         */
        private const val ARG_QUESTION = "arg_question_"

        private const val LAST_HINT_TIME = "key_pre_hint_time"

        private const val SHARED_PREFERENCES_NAME = "default_sp"

        /**
         * 86,400,000 ms, i.e. 24 hours; the Int is widened when compared with the Long interval.
         */
        private const val PRESS_HINT_INTERVAL = 24 * 60 * 60 * 1000

        /**
         * Same numeric value as the costType chosen when the reduction is 0.
         */
        private const val CUT_TYPE_ALL = 0x0002

        /**
         * The question may be null, in which case onCreate toasts and finishes the activity.
         */
        fun newInstance(question: SlnQuestion?): StudentDetailFragment {
            return StudentDetailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_QUESTION, question)
                }
            }
        }
    }
}
