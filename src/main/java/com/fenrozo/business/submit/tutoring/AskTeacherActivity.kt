/*
 * Drives a screen where a user attaches a photo of a question, picks a grade and subject, picks an
 * answer method and submits the question to a teacher. A captured or passed-in image goes through
 * checkToUploadImage into uploadImage. A successful upload stores tosKey and calls fetchCoupons,
 * which prices the question for the current grade, subject, method and type. Tapping next posts
 * GradeSelectedEvent and then SubjectSelectedEvent on EventBus; this activity's own subscribers
 * record the ids and then either send the submit request or route to login. Selections are
 * mirrored into the "default_sp" repo so the next launch can restore them, and the Rx
 * subscriptions are disposed in onDestroy.
 */
package com.fenrozo.business.submit.tutoring

import app.common.util.homesubmit.solutionApi
import app.common.util.homesubmit.submitQuestion
import app.common.threads.AppExecutors
import app.base.BaseApplication
import app.util.keva.KevaManager
import app.ui.toast.ToastGravity
import app.ui.toast.ToastUtils
import app.common.view.TouchDelegateBuilder
import app.tutoring.submit.BackPressedAction
import app.tutoring.submit.CouponErrorConsumer
import app.tutoring.submit.CouponsLoadConsumer
import app.tutoring.submit.HideKeyboardOnTouchListener
import app.tutoring.submit.PriceRequestAction
import app.tutoring.submit.SubmitErrorConsumer
import app.tutoring.submit.SubmitQuestionConsumer
import submit.succeed.GradeClassSelectDialog
import app.base.ui.BaseActivity
import app.model.reserved.Reserved
import app.event.GradeSelectedEvent
import app.event.home.LoginSucceedEvent
import app.event.SubjectSelectedEvent
import app.profile.model.GradeData
import app.profile.model.SubjectData
import app.account.ui.LoginRouter
import app.dorveria.RouteLauncher
import app.image.upload.ImageUploadRequest
import app.image.upload.ImageUploadResult
import app.image.upload.ObservableTask
import app.image.upload.SizeLimitCompressor
import app.image.upload.UploadStatus
import app.service.locator.ServiceLocator
import a.r.a.track.TrackEvent
import app.common.util.CommonUtils
import unnamed.LineCountRunnable
import com.bytedance.common.utility.Logger
import com.facebook.common.util.UriUtil
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.welsato.h.model_solution.proto.Model_Solution
import com.welsato.h.solution.proto.PB_Solution
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.fenrozo.commonbusiness.service.account.user.IUserService
import com.fenrozo.commonbusiness.service.caijing.IPayCallBack
import com.fenrozo.commonbusiness.service.submit.ISubmitService
import com.fenrozo.commonbusiness.service.tutor.detail.IDetailService
import com.fenrozo.commonbusiness.service.upload.IUploadService
import com.ss.android.tutoring.R
import kotlinx.android.synthetic.main.submit_activity_ask_teacher_v2.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.PersistableBundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.io.File
import app.upload.image2.ImageUploadTask
import io.reactivex.functions.Predicate
import io.reactivex.functions.Consumer
import io.reactivex.functions.Action
import io.reactivex.android.schedulers.AndroidSchedulers

class AskTeacherActivity : BaseActivity() {
    /**
     * Holds the current upload subscription; onSubjectChangeEvent later stores the submit
     * subscription in the same field. Disposing it while an upload runs cancels the task through
     * the doOnDispose set up in uploadImage.
     */
    var pendingRequest: io.reactivex.disposables.Disposable? = null
    private var couponRequest: io.reactivex.disposables.Disposable? = null
    /**
     * Set only when an upload finishes with Success; onNextClick refuses to submit without it.
     */
    var imageUploaded = false
    /**
     * Stays true until an upload succeeds. While it is true, tapping the question image opens the
     * capture screen and onNextClick stops with a toast. resetUpload sets it back to true.
     */
    var needUpload = true
    var showCameraGuide = true
    /**
     * Key returned by a successful upload; it is sent as the only entry of pics in the submit
     * request and cleared by resetUpload.
     */
    var tosKey = ""
    var imagePath = ""
    /**
     * Ids used in the submit request. They are filled by onGradeChangeEvent and
     * onSubjectChangeEvent or restored from saved state, and are kept apart from selectedGrade and
     * selectedSubject, which drive pricing.
     */
    var gradeId = 0
    var subjectId = 0
    var pendingIds: ArrayList<Long>? = null
    /**
     * Sent with the submit request; this class only reads it, so it stays 0 unless assigned from
     * outside.
     */
    var couponId = 0L
    /**
     * Set when submitting requires login, so that onResume knows the user is coming back from the
     * login screen.
     */
    var waitingForLogin = false
    /**
     * 0 means no method is chosen; 1, 2 and 3 match the video, phone and image cards in
     * selectSolveMethod. It is sent as answerType in both the coupon request and the submit
     * request.
     */
    var answerMethod = 0
    /**
     * Read from the launch intent. This class handles types 1 to 4 for guide keys, hints and tips;
     * type 4 hides the video and image cards and forces the phone method.
     */
    var questionType: Int = 1
    var selectedGrade: GradeData? = null
    var selectedSubject: SubjectData? = null
    /**
     * Sent with the submit request only when positive. It is reset to 0 whenever the user switches
     * answer method and is passed to onSubmitSuccess after a payment succeeds.
     */
    var quizId = 0L
    /**
     * Prices in hundredths of the currency unit, since fetchCoupons divides them by 100.0 for
     * display. A null price reads as 0 there and counts as free in isFree.
     */
    var originalPrice: Long? = null
    var price: Long? = null
    var contentText = ""
    /**
     * Count shown in the logged-out price hint; it starts at 3 and is replaced by the reward count
     * that refreshPriceUi fetches.
     */
    var freeTimes = 3
    /**
     * Line counts of the video and phone hint texts; 0 means not measured yet, and syncHintLines
     * waits until both are nonzero.
     */
    var videoHintLines = 0
    var phoneHintLines = 0
    var sourcePage: String? = null
    /**
     * Set by the pay callback's onSuccess; it decides the is_free label in the submit tracking
     * event.
     */
    var isPaid = false
    var subjectName: String = ""
    var gradeName: String = ""
    var imageUploadTask: ObservableTask<ImageUploadResult>? = null

    /**
     * Builds the payment listener. Success marks the question paid and runs the same success path
     * as a free submit, using the stored quizId. Failure code 103 gets its own toast text; every
     * other failure and a cancel show the generic payment-failed string.
     */
    fun createPayCallback() = object : IPayCallBack {
        override fun onSuccess() {
            isPaid = true
            onSubmitSuccess(qId = quizId)
        }

        override fun onCancel() {
            ToastUtils.showToast(BaseApplication.instance,
                    getString(R.string.submit_confirm_payment_failed), null, 0, ToastGravity.CENTER)
        }

        override fun onFailed(code: Int, message: String) {
            var tip = getString(R.string.submit_confirm_payment_failed)
            when (code) {
                103 -> tip = "订单超时关闭"
            }
            ToastUtils.showToast(BaseApplication.instance,
                    tip, null, 0, ToastGravity.CENTER)
        }

        override fun onEvent(action: String, params: Map<String, String>) {

        }
    }

    override fun onPause() {
        Logger.i(TAG, "onPause")
        super.onPause()
    }

    override fun onStart() {
        Logger.i(TAG, "onStart")
        super.onStart()
    }

    override fun onStop() {
        Logger.i(TAG, "onStop")
        super.onStop()
    }

    /**
     * Elvis binds tighter than <=, so this reads (price?.compareTo(0) ?: 0) <= 0. A null price
     * gives 0 and counts as free, a price of 0 gives 0 and is free, and a price of 1990 gives a
     * positive result and is not free.
     */
    fun isFree(): Boolean {
        return price?.compareTo(0) ?: 0 <= 0
    }

    /**
     * Disposes both the upload/submit handle and the coupon request so their main-thread callbacks
     * do not touch views after destruction, then drops the EventBus registration made in onCreate.
     */
    override fun onDestroy() {
        Logger.i(TAG, "onDestory")
        pendingRequest?.dispose()
        couponRequest?.dispose()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Gives the video and phone hint texts the same height by setting both to the larger line
     * count, so counts of 3 and 2 become 3 and 3. Does nothing until both counts are nonzero.
     */
    fun syncHintLines() {
        if (videoHintLines != 0 && phoneHintLines != 0) {
            val maxLine = maxOf(videoHintLines, phoneHintLines)
            tv_solve_video_hint.setLines(maxLine)
            tv_solve_phone_hint.setLines(maxLine)
        }
    }

    override fun onResume() {
        Logger.d(TAG, "onResume")
        super.onResume()
        // The flag is cleared before the login check so a later resume does not repeat it. A
        // successful login refetches coupons so the price reflects the user's coupons, but the
        // question is not submitted here and the user has to tap next again.
        if (waitingForLogin) {
            var isLogin: Boolean = ServiceLocator.getService(ILoginService::class.java).isLogin(this@AskTeacherActivity)
            Logger.i(TAG, "onResume startLogin back, isLogin = $isLogin")
            waitingForLogin = false
            if (isLogin) {
                fetchCoupons()
            }
        }
    }

    /**
     * Opens the grade and subject picker, preselecting the current pair only when both are set. A
     * pick is stored in memory and in the default_sp repo under the keys onCreate reads back, then
     * shown on the selector button. fetchCoupons follows because the price depends on grade and
     * subject.
     */
    fun showGradeDialog() {
        val dialog = GradeClassSelectDialog(questionType)
        dialog.selectCallback = object : GradeClassSelectDialog.Callback {
            override fun onGradeClassSelect(gradeData: GradeData, subjectData: SubjectData) {
                selectedGrade = gradeData
                selectedSubject = subjectData

                KevaManager.openRepo(BaseApplication.instance, "default_sp")
                        .apply {
                            putString("key_grade_name", gradeData.name)
                            putInt("key_grade_id", gradeData.id)
                            putString("key_subject_name", subjectData.name)
                            putInt("key_subject_id", subjectData.id)
                        }
                tv_select_grade_class.text = getString(R.string.submit_select_grade_class_btn_selected,
                        gradeData.name, subjectData.name)
                // For question type 3, any subject other than 1 switches the answer method to 1.
                if (questionType == 3 && subjectData.id != 1) {
                    answerMethod = 1
                }
                fetchCoupons()
            }
        }
        val grade = selectedGrade
        val subject = selectedSubject
        if (grade != null && subject != null) {
            dialog.initialGradeId = grade.id
            dialog.initialSubjectId = subject.id
        }
        dialog.show(supportFragmentManager, null)
    }

    /**
     * Once an image has uploaded, a tap no longer reopens capture; the image must first be removed
     * through resetUpload. Capture is started with request code 111, and its result arrives in
     * onActivityResult.
     */
    fun onCameraClick() {
        if (needUpload) {
            ServiceLocator.getService(ISubmitService::class.java)
                    .startCaptureAndSubmitForResult(this, 111, null)
        }
        // Hides the guide bubble and records, per question type, that it was shown, so onCreate
        // keeps it hidden on later visits. A type outside 1 to 4 records nothing, so onCreate
        // shows the guide again.
        fun clearShownGuide() {
            showCameraGuide = false
            val repo = KevaManager.openRepo(BaseApplication.instance, "default_sp")
            iv_camera_guide.visibility = View.GONE
            when (questionType) {
                1 -> repo.putBoolean("homework_ask_guide_shown", true)
                2 -> repo.putBoolean("homework_correct_guide_shown", true)
                3 -> repo.putBoolean("article_explain_guide_shown", true)
                4 -> repo.putBoolean("dictation_guide_shown", true)
            }
        }

        // The guide is dismissed on the first tap, whether or not capture was opened.
        if (showCameraGuide) {
            clearShownGuide()
        }
    }

    /**
     * Puts the price area back to a neutral placeholder: "--" in the plain text colour, with the
     * original price and free hint hidden. The original price view gets strike-through painting
     * here, which replaces its other paint flags with strike-through plus anti-alias, so
     * fetchCoupons only has to set its text. It also refreshes freeTimes from the login service's
     * reward count; the hint text itself is rebuilt only by the next fetchCoupons.
     */
    fun refreshPriceUi() {
        tv_free_hint.visibility = View.GONE
        tv_ask_price.visibility = View.VISIBLE
        tv_ask_price.text = "--"
        tv_ask_price.setTextColor(ContextCompat.getColor(this@AskTeacherActivity, R.color.text03))
        tv_ask_pre_price.visibility = View.GONE
        tv_ask_pre_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        ServiceLocator.getService(ILoginService::class.java)
                .getRegisterRewardTimes(object : ILoginService.IRewardTimesCallback {
                    override fun beforeExecute() {}
                    override fun afterExecute(rewardCount: Int) {
                        freeTimes = rewardCount
                    }

                    override fun onFailedExecute() {}
                })
    }

    /**
     * Maps the grade id to a page index for the VIP page: 1 to 6 give 0, 7 to 9 give 1, 10 to 12
     * give 2, and no grade or any other id gives -1. For example, grade 8 opens page 1.
     */
    fun openCardBagDialog() {
        val cardBagGradePage: Int =
                when (selectedGrade?.id ?: -1) {
                    1, 2, 3, 4, 5, 6 -> 0
                    7, 8, 9 -> 1
                    10, 11, 12 -> 2
                    else -> -1
                }
        RouteLauncher.openVipPage(this, cardBagGradePage, "question_edit").open()
    }

    /**
     * Returns the screen to the no-image state. Disposing pendingRequest ends the upload
     * subscription, whose doOnDispose cancels a running ImageUploadTask. tosKey and the flags are
     * cleared so onNextClick again requires a new upload, and the price display goes back to its
     * placeholder.
     */
    fun resetUpload() {
        pb_upload.setLoading(false)
        fl_upload.visibility = View.GONE
        needUpload = true
        pendingRequest?.dispose()
        iv_remove_question.visibility = View.GONE
        iv_question.setActualImageResource(R.drawable.submit_camera_add)
        imageUploaded = false
        tosKey = ""
        refreshPriceUi()
    }

    /**
     * Validates in a fixed order: image attached, then grade and subject (opening the picker if
     * either is missing), then answer method, then upload success.
     */
    fun onNextClick() {
        val grade = selectedGrade
        val subject = selectedSubject
        if (needUpload) {
            ToastUtils.showToast(BaseApplication.instance,
                    BaseApplication.instance.getString(R.string.submit_please_upload_question_image),
                    null, 0, ToastGravity.CENTER)
            return
        }
        if (grade == null || subject == null) {
            ToastUtils.show(getString(R.string.submit_select_toast_select_grade_class))
            showGradeDialog()
            return
        }
        if (answerMethod == 0) {
            ToastUtils.show(getString(R.string.submit_select_toast_select_method))
            return
        }
        // Both events are posted from the main thread to ThreadMode.MAIN subscribers. The grade
        // event runs onGradeChangeEvent first (needSubject is false, so no subject picker opens),
        // then the subject event runs onSubjectChangeEvent, which builds the request from the
        // gradeId just set. Reversing these posts would send the previous gradeId.
        if (imageUploaded) {
            EventBus.getDefault().post(GradeSelectedEvent(grade, false))
            EventBus.getDefault().post(SubjectSelectedEvent(subject))
        } else {
            ToastUtils.showToast(BaseApplication.instance, "图片未传成功", null, 0, ToastGravity.CENTER)
        }
    }

    /**
     * One listener dispatches on view id for every control registered in onCreate; a null view is
     * ignored.
     */
    val clickListener = View.OnClickListener { v: View? ->
        if (v != null) {
            when (v.id) {
                R.id.iv_remove_question -> resetUpload()
                R.id.iv_question -> onCameraClick()
                R.id.tv_ask_question_next -> onNextClick()
                R.id.layout_solve_video, R.id.layout_solve_phone, R.id.layout_solve_image -> {
                    val method = when (v.id) {
                        R.id.layout_solve_video -> 1
                        R.id.layout_solve_phone -> 2
                        else -> 3
                    }
                    // A quiz id tied to the old method is dropped when the method changes, while
                    // picking the same card keeps it. The coupon fetch follows because the price
                    // depends on answer type.
                    if (method != answerMethod) {
                        quizId = 0
                    }
                    selectSolveMethod(v.id)
                    fetchCoupons()
                }
                R.id.tv_select_grade_class -> showGradeDialog()
                R.id.submit_ask_teacher_layout_operate -> openCardBagDialog()
            }
        }
    }

    /**
     * Prices the question for the current grade, subject, answer method and question type, and
     * returns without changes until both grade and subject are chosen. The rendering closure is
     * wrapped in PriceRequestAction. For a logged-out user it is invoked straight away; for a
     * logged-in user, the coupon list request hands the same action to both its success and error
     * consumers.
     */
    fun fetchCoupons() {
        val grade = selectedGrade
        val subject = selectedSubject
        if (grade == null || subject == null) {
            return
        }

        // The price colour switches to the notice colour as soon as a selection exists, before any
        // result arrives.
        tv_ask_price.setTextColor(ContextCompat.getColor(this@AskTeacherActivity, R.color.free_notice_textColor))

        // Logged out, the price shows ¥0.00 with the original price struck through and a hint
        // built from freeTimes. Logged in, the struck original appears only when price is below
        // it: price 0 with originalPrice 2000 shows 20.00 crossed out plus the full-coupon hint
        // from isFree, while equal prices hide it. Amounts are divided by 100.0 before formatting.
        var failCallback = {
            if (!ServiceLocator.getService(ILoginService::class.java)
                            .isLogin(this@AskTeacherActivity)) {
                tv_ask_price.visibility = View.VISIBLE
                tv_ask_pre_price.visibility = View.VISIBLE
                tv_free_hint.visibility = View.VISIBLE
                tv_ask_price.text = "¥0.00"
                tv_ask_pre_price.text = getString(R.string.submit_bottom_ask_price, (originalPrice
                        ?: 0) / 100.0)
                tv_free_hint.text = "新用户免费提问$freeTimes" + "次"
            } else {
                tv_ask_price.visibility = View.VISIBLE
                if ((price ?: 0) < (originalPrice ?: 0)) {
                    tv_ask_pre_price.visibility = View.VISIBLE
                    tv_ask_pre_price.text =
                            getString(R.string.submit_bottom_ask_price, (originalPrice ?: 0) / 100.0)
                } else {
                    tv_ask_pre_price.visibility = View.GONE
                }

                if (isFree()) {
                    tv_free_hint.visibility = View.VISIBLE
                    tv_free_hint.text = "免费提问券全额抵扣"
                } else {
                    tv_free_hint.visibility = View.GONE
                }
                tv_ask_price.text = getString(R.string.submit_bottom_ask_price, (price ?: 0) / 100.0)
            }
        }

        var runOnMainTask = PriceRequestAction(this, failCallback)
        if (!ServiceLocator.getService(ILoginService::class.java).isLogin(this@AskTeacherActivity)) {
            runOnMainTask.invoke()

        } else {
            Logger.i(TAG, "fetch user available coupon start")
            // 获取
            var request = PB_Solution.ListAvailableCouponsReq().apply {
                selectedSubject?.let { this.subject = it.id }
                selectedGrade?.let { this.grade = it.id }
                answerType = this@AskTeacherActivity.answerMethod
                questionType = this@AskTeacherActivity.questionType
            }
            // The coupon request is held apart from pendingRequest, so the upload handle stored
            // by uploadImage is kept.
            couponRequest = CommonUtils.solutionApi()
                    .listAvailableCoupons(request)
                    .subscribeOn(AppExecutors.networkScheduler)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CouponsLoadConsumer(this@AskTeacherActivity, runOnMainTask),
                            CouponErrorConsumer(runOnMainTask))
        }
    }

    /**
     * Only shows a login-success toast; the coupon refresh after login happens in onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSucceedToastEvent(loginSucceedToastEvent: LoginSucceedEvent) {
        val toast = getString(R.string.toast_login_success)
        ToastUtils.show(toast)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        Logger.i(TAG, "onRestoreInstanceState")
    }

    override fun getLayoutId() = R.layout.submit_activity_ask_teacher_v2

    /**
     * Records the grade id used by the submit request. A needSubject of true opens the user
     * service's subject picker; onNextClick posts false, so submission continues directly with the
     * subject event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGradeChangeEvent(selectGradeEvent: GradeSelectedEvent) {
        gradeId = selectGradeEvent.grade.id
        if (selectGradeEvent.needSubject) {
            var userService = ServiceLocator.getService(IUserService::class.java)
            userService.goSelectSubject(this, gradeId)
        }
    }

    /**
     * Reports the created question, then after a one-second delay on the main handler finishes the
     * screen and posts Reserved on EventBus. When qId is positive, the question is refreshed first
     * and its detail is opened with from_page, ask_type and cost_type (1 when isFree, 2
     * otherwise). A qId of 0 or less skips the detail.
     */
    fun onSubmitSuccess(qId: Long) {
        ToastUtils.showToast(BaseApplication.instance,
                "问题创建成功", null, 0, ToastGravity.CENTER)
        // 上报问题创建成功
        val event = TrackEvent.of("questioner_answer_submit")
                .addLong("question_id", qId)
                .addString("question_grade_cn", gradeName)
                .addString("question_subject_cn", subjectName)
                .addString("question_answer_type", when (answerMethod) {
                    1 -> "视频答疑"
                    2 -> "电话答疑"
                    3 -> "图片答疑"
                    else -> ""
                })
                .addString("is_free", if (isPaid) "付费" else "免费")
        // pay_amount is added only when price is known; a null price leaves it out.
        price?.apply {
            event.addLong("pay_amount", this)
        }
        CommonUtils.sendEvent(event)
        BaseApplication.mainHandler.postDelayed({
            if (qId > 0) {
                ServiceLocator.getService(ISubmitService::class.java)
                        .refreshQuestionData(qId, object : ISubmitService.onRefreshQuestionCallback {
                            override fun beforeExecute() {}
                            override fun afterExecute(question: Model_Solution.SlnQuestion) {
                                val properties = Bundle()
                                properties.putString("from_page", "提问")
                                properties.putInt("ask_type", answerMethod)
                                if (isFree()) {
                                    properties.putInt("cost_type", 1)
                                } else {
                                    properties.putInt("cost_type", 2)
                                }
                                (ServiceLocator.getService(IDetailService::class.java)).showDetail(this@AskTeacherActivity, question, properties)
                            }
                        })
            }

            // finish runs right after refreshQuestionData is called, without waiting for its
            // callback.
            finish()
            EventBus.getDefault().post(Reserved())
        }, 1000)
    }

    /**
     * Uploads a local image with compression; a missing file or a null task returns with no UI
     * change. The compressor gets the file path and a limit of 150 * 1024 = 153600.
     */
    fun uploadImage(imageFile: File?) {
        if (imageFile == null || !imageFile.exists()) {
            return
        }
        Logger.i(TAG, "uploadFile")
        var task = ServiceLocator.getService(IUploadService::class.java)
                .startImageUploadTask(ImageUploadRequest(file = imageFile, compress = true,
                        strategy = SizeLimitCompressor(imageFile.absolutePath, 150 * 1024)))
        if (task != null) {
            imageUploadTask = task
            if (imageUploadTask == null) {
                ToastUtils.showToast(BaseApplication.instance,
                        getString(R.string.account_user_info_upload_failed), null, 0, ToastGravity.CENTER)
                CommonUtils.reportEvent(this@AskTeacherActivity, TrackEvent.of("network_fail"))
            }
            // Shows the progress overlay and hides the retry icon left by an earlier error.
            iv_upload_failed.visibility = View.INVISIBLE
            fl_upload.visibility = View.VISIBLE
            pb_upload.setLoading(true)
            tv_upload.text = getString(R.string.submit_imageview_uploading)

            // The filter drops progress statuses, so only a terminal Success or Fail reaches the
            // main thread. Either terminal result deletes the local file. Only the error consumer
            // below keeps the file and shows the retry icon, which checkToUploadImage wires back
            // to uploadImage.
            pendingRequest = imageUploadTask!!
                    .observe()
                    .subscribeOn(AppExecutors.networkScheduler)
                    .doOnDispose(Action {
                        (imageUploadTask as? ImageUploadTask)?.cancel()
                    })
                    .filter(Predicate<ImageUploadResult> { result ->
                        result.status === UploadStatus.Success || result.status === UploadStatus.Fail
                    })// 过滤上传成功失败相关
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<ImageUploadResult> { result ->
                        pb_upload.setLoading(false)
                        fl_upload.visibility = View.GONE
                        if (imageFile.exists()) {
                            imageFile.delete()
                        }
                        // Success stores tosKey and clears needUpload, which allows submitting,
                        // then refetches coupons.
                        if (result.status === UploadStatus.Success) {
                            Logger.i(TAG, "uploadFile success, toUploadImgPath:" + imageFile.absolutePath)
                            tosKey = result.imageInfo.tosKey
                            imageUploaded = true
                            needUpload = false
                            fetchCoupons()
                            Logger.i(TAG, "uploadFile success, tosKey: $tosKey")
                        } else {
                            Logger.i(TAG, "uploadFile failed, toUploadImgPath:" + imageFile.absolutePath)
                            ToastUtils.showToast(BaseApplication.instance,
                                    getString(R.string.account_user_info_upload_failed), null, 0, ToastGravity.CENTER)
                            CommonUtils.reportEvent(this@AskTeacherActivity, TrackEvent.of("network_fail"))
                        }
                    }, Consumer<Throwable> { throwable ->// 图片上传失败
                        tv_upload.text = getString(R.string.submit_imageview_upload_retry)
                        // A stream error leaves the overlay visible with the retry text and failed
                        // icon, instead of hiding it as a Fail result does.
                        pb_upload.setLoading(false)
                        iv_upload_failed.visibility = View.VISIBLE
                        Logger.i(TAG, "uploadFile failed, throwable:$throwable")
                    })
        }
    }

    /**
     * Styles the three answer cards so the tapped one shows the selected background, filled
     * circle, selected icon and white bold title. The other two get the unselected drawables and
     * the dark normal text. It then sets answerMethod to 1, 2 or 3; an id that matches no card
     * changes nothing.
     */
    fun selectSolveMethod(resId: Int) {
        if (resId == R.id.layout_solve_video) {
            layout_solve_video.background = resources.getDrawable(R.drawable.submit_solve_type_selected_bg, null)
            iv_solve_video_circle.setImageResource(R.drawable.submit_solve_circle_selected)

            layout_solve_phone.background = resources.getDrawable(R.drawable.submit_solve_type_unselected_bg, null)
            iv_solve_phone_circle.setImageResource(R.drawable.submit_solve_circle_not_selected)

            layout_solve_image.background = resources.getDrawable(R.drawable.submit_solve_type_unselected_bg, null)
            iv_solve_image_circle.setImageResource(R.drawable.submit_solve_circle_not_selected)

            tv_solve_video_title.setTextColor(Color.parseColor("#FFFFFF"))
            tv_solve_video_title.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
            tv_solve_video_hint.setTextColor(Color.parseColor("#FFFFFF"))

            tv_solve_phone_title.setTextColor(Color.parseColor("#3F4E73"))

            tv_solve_phone_title.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
            tv_solve_phone_hint.setTextColor(Color.parseColor("#3F4E73"))

            tv_solve_image_title.setTextColor(Color.parseColor("#3F4E73"))
            tv_solve_image_title.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
            tv_solve_image_hint.setTextColor(Color.parseColor("#3F4E73"))

            iv_solve_video_icon.setImageResource(R.drawable.submit_solve_video_selected_icon)
            iv_solve_phone_icon.setImageResource(R.drawable.submit_solve_phone_unselected_icon)
            iv_solve_image_icon.setImageResource(R.drawable.submit_solve_image_unselected_icon)
            answerMethod = 1

        } else if (resId == R.id.layout_solve_phone) {
            layout_solve_video.background = resources.getDrawable(R.drawable.submit_solve_type_unselected_bg, null)
            iv_solve_video_circle.setImageResource(R.drawable.submit_solve_circle_not_selected)

            layout_solve_phone.background = resources.getDrawable(R.drawable.submit_solve_type_selected_bg, null)
            iv_solve_phone_circle.setImageResource(R.drawable.submit_solve_circle_selected)

            layout_solve_image.background = resources.getDrawable(R.drawable.submit_solve_type_unselected_bg, null)
            iv_solve_image_circle.setImageResource(R.drawable.submit_solve_circle_not_selected)

            tv_solve_phone_title.setTextColor(Color.parseColor("#FFFFFF"))
            tv_solve_phone_title.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
            tv_solve_phone_hint.setTextColor(Color.parseColor("#FFFFFF"))

            tv_solve_video_title.setTextColor(Color.parseColor("#3F4E73"))
            tv_solve_video_title.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
            tv_solve_video_hint.setTextColor(Color.parseColor("#3F4E73"))

            tv_solve_image_title.setTextColor(Color.parseColor("#3F4E73"))
            tv_solve_image_title.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
            tv_solve_image_hint.setTextColor(Color.parseColor("#3F4E73"))

            iv_solve_video_icon.setImageResource(R.drawable.submit_solve_video_unselected_icon)
            iv_solve_phone_icon.setImageResource(R.drawable.submit_solve_phone_selected_icon)
            iv_solve_image_icon.setImageResource(R.drawable.submit_solve_image_unselected_icon)
            answerMethod = 2

        } else if (resId == R.id.layout_solve_image) {
            layout_solve_video.background = resources.getDrawable(R.drawable.submit_solve_type_unselected_bg, null)
            iv_solve_video_circle.setImageResource(R.drawable.submit_solve_circle_not_selected)

            layout_solve_phone.background = resources.getDrawable(R.drawable.submit_solve_type_unselected_bg, null)
            iv_solve_phone_circle.setImageResource(R.drawable.submit_solve_circle_not_selected)

            layout_solve_image.background = resources.getDrawable(R.drawable.submit_solve_type_selected_bg, null)
            iv_solve_image_circle.setImageResource(R.drawable.submit_solve_circle_selected)

            tv_solve_phone_title.setTextColor(Color.parseColor("#3F4E73"))

            tv_solve_phone_title.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
            tv_solve_phone_hint.setTextColor(Color.parseColor("#3F4E73"))

            tv_solve_video_title.setTextColor(Color.parseColor("#3F4E73"))
            tv_solve_video_title.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
            tv_solve_video_hint.setTextColor(Color.parseColor("#3F4E73"))

            tv_solve_image_title.setTextColor(Color.parseColor("#FFFFFF"))
            tv_solve_image_title.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
            tv_solve_image_hint.setTextColor(Color.parseColor("#FFFFFF"))

            iv_solve_video_icon.setImageResource(R.drawable.submit_solve_video_unselected_icon)
            iv_solve_phone_icon.setImageResource(R.drawable.submit_solve_phone_unselected_icon)
            iv_solve_image_icon.setImageResource(R.drawable.submit_solve_image_selected_icon)
            answerMethod = 3
        }
    }

    /**
     * Builds the screen from the launch intent, then lets a saved state override the description,
     * tosKey, image path, ids and answer method.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.i(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        // Without network at launch the next button is disabled, and nothing in this class enables
        // it again.
        if (!CommonUtils.isNetworkAvailable(BaseApplication.instance)) {
            tv_ask_question_next.isEnabled = false
            tv_ask_question_next.isClickable = false
        }
        val intent = intent
        contentText = intent.getStringExtra("key_content_text") ?: ""
        imagePath = intent.getStringExtra("key_bitmap_path") ?: ""
        sourcePage = intent.getStringExtra("key_from_page") ?: ""
        questionType = intent.getIntExtra("key_question_type", 1)
        // Question type 4 forces the phone method (2) regardless of the intent extra.
        if (questionType == 4) {
            answerMethod = 2
        } else {
            answerMethod = intent.getIntExtra(KEY_SELECT_METHOD, 0)
        }
        if (savedInstanceState != null) {
            Logger.i(TAG, "onCreate $savedInstanceState")
            contentText = savedInstanceState.getString(KEY_DESCRIPTION) ?: ""
            tosKey = savedInstanceState.getString(KEY_TOS_KEY, "")
            imagePath = savedInstanceState.getString(KEY_IMAGE_FILE_PATH, "")
            gradeId = savedInstanceState.getInt(KEY_GRADE, 0)
            subjectId = savedInstanceState.getInt(KEY_SUBJECT, 0)
            answerMethod = savedInstanceState.getInt(KEY_SELECT_METHOD, 0)
        }
        val guideRepo = KevaManager.openRepo(BaseApplication.instance, "default_sp")
        // showCameraGuide is true when the per-type flag written by clearShownGuide is absent; an
        // unknown type always shows the guide.
        showCameraGuide = when (questionType) {
            1 -> !guideRepo.getBoolean("homework_ask_guide_shown", false)
            2 -> !guideRepo.getBoolean("homework_correct_guide_shown", false)
            3 -> !guideRepo.getBoolean("article_explain_guide_shown", false)
            4 -> !guideRepo.getBoolean("dictation_guide_shown", false)
            else -> true
        }
        val operateLayout = submit_ask_teacher_layout_operate
        operateLayout.setBackgroundResource(R.drawable.xml_bg_corner_8_solid_gradient_green_ripple)
        operateLayout.findViewById<ImageView>(R.id.operate_iv_icon)?.setImageResource(R.drawable.icon_operate_buy_card_bag)
        operateLayout.findViewById<ImageView>(R.id.operate_iv_arrow)?.setImageResource(R.drawable.icon_operate_green_arrow)
        operateLayout.findViewById<TextView>(R.id.operate_tv_content)?.setText(R.string.operate_buy_card_bag)
        iv_camera_guide.visibility = if (showCameraGuide) View.VISIBLE else View.GONE
        tv_solve_video_hint.text = Html.fromHtml(getString(R.string.submit_select_method_video_content))
        tool_bar.setLeftIconClick(BackPressedAction(this))
        // LineCountRunnable is posted with index 0 for the video hint and 1 for the phone hint, so
        // it runs after layout. syncHintLines evens out the two heights once both counts exist.
        tv_solve_video_hint.post(LineCountRunnable(0, this))
        tv_solve_phone_hint.post(LineCountRunnable(1, this))
        // Type 4 shows only the phone card, so its circle gets an end margin of 16dp converted to
        // pixels, for example 44 at density 2.75.
        if (questionType == 4) {
            layout_solve_image.visibility = View.GONE
            layout_solve_video.visibility = View.GONE
            val params = iv_solve_phone_circle.layoutParams as ViewGroup.MarginLayoutParams
            params.marginEnd = (16 * BaseApplication.instance.resources.displayMetrics.density).toInt()
            iv_solve_phone_circle.layoutParams = params
            iv_solve_phone_circle.requestLayout()
        }
        // Applies the restored or passed-in method to the card styles; 0 leaves every card
        // unselected.
        when (answerMethod) {
            1 -> selectSolveMethod(R.id.layout_solve_video)
            2 -> selectSolveMethod(R.id.layout_solve_phone)
            3 -> selectSolveMethod(R.id.layout_solve_image)
        }
        // Enlarges the touch areas of the small remove and selector views by 8 on each side
        // through their parents.
        TouchDelegateBuilder.create(iv_remove_question, iv_remove_question.parent as View).expand(8.0f, 8.0f, 8.0f, 8.0f)
        TouchDelegateBuilder.create(tv_select_grade_class, tv_select_grade_class.parent as View).expand(8.0f, 8.0f, 8.0f, 8.0f)
        iv_remove_question.visibility = View.GONE
        iv_question.setActualImageResource(R.drawable.submit_camera_add)
        et_question_describe.hint = when (questionType) {
            1 -> getString(R.string.submit_ask_teacher_describe_hint_normal)
            2 -> getString(R.string.submit_ask_teacher_describe_hint_correct)
            3 -> getString(R.string.submit_ask_teacher_describe_hint_article)
            4 -> getString(R.string.submit_ask_teacher_describe_hint_dictation)
            else -> ""
        }
        iv_camera_guide.text = when (questionType) {
            1 -> getString(R.string.submit_ask_teacher_tip_normal)
            2 -> getString(R.string.submit_ask_teacher_tip_correct)
            3 -> getString(R.string.submit_ask_teacher_tip_article)
            4 -> getString(R.string.submit_ask_teacher_tip_dictation)
            else -> ""
        }
        CommonUtils.setSafeClickListener(tv_ask_question_next, clickListener)
        CommonUtils.setSafeClickListener(iv_remove_question, clickListener)
        CommonUtils.setSafeClickListener(iv_question, clickListener)
        CommonUtils.setSafeClickListener(layout_solve_video, clickListener)
        CommonUtils.setSafeClickListener(layout_solve_phone, clickListener)
        CommonUtils.setSafeClickListener(layout_solve_image, clickListener)
        CommonUtils.setSafeClickListener(tv_select_grade_class, clickListener)
        CommonUtils.setSafeClickListener(submit_ask_teacher_layout_operate, clickListener)
        root_view?.setOnTouchListener(HideKeyboardOnTouchListener(this))
        // Previews and starts uploading the passed image, if any, once all views and listeners are
        // set up.
        checkToUploadImage(imagePath, contentText)
        // sourcePage cannot be null after the elvis above, so the edit event is always sent with
        // the login state and method label.
        val page = sourcePage
        if (page != null) {
            val event = TrackEvent.of("questioner_answer_edit")
            event.addInt("is_login", if (ServiceLocator.getService(ILoginService::class.java).isLogin(this)) 1 else 0)
            event.addString("from_page", page)
            event.addString("question_answer_type", when (answerMethod) {
                1 -> "视频答疑"
                2 -> "电话答疑"
                3 -> "图片答疑"
                else -> ""
            })
            CommonUtils.sendEvent(event)
        }
        refreshPriceUi()
        // Registration comes after the views are ready, so the grade and subject events from
        // onNextClick reach this activity.
        EventBus.getDefault().register(this)
        val selectionRepo = KevaManager.openRepo(BaseApplication.instance, "default_sp")
        val savedGradeName = selectionRepo.getString("key_grade_name", null)
        val savedGradeId = selectionRepo.getInt("key_grade_id", 0)
        val savedSubjectName = selectionRepo.getString("key_subject_name", null)
        val savedSubjectId = selectionRepo.getInt("key_subject_id", 0)
        // 作文讲解只恢复科目 1 的选择
        if ((questionType == 3 && savedSubjectId == 1 || questionType != 3) && savedGradeName != null
                && savedGradeId > 0 && savedSubjectName != null && savedSubjectId > 0) {
            selectedSubject = SubjectData(savedSubjectName, savedSubjectId, 0)
            selectedGrade = GradeData(savedGradeName, savedGradeId)
            findViewById<TextView>(R.id.tv_select_grade_class).text =
                    getString(R.string.submit_select_grade_class_btn_selected, savedGradeName, savedSubjectName)
            fetchCoupons()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Adds the screen state after the framework's own save.
        saveAskState(outState)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
    }

    /**
     * Writes the image path, upload key, current description text, submit ids, the selected grade
     * and subject ids when set, and the answer method.
     */
    private fun saveAskState(outState: Bundle) {
        outState.putString(KEY_IMAGE_FILE_PATH, imagePath)
        outState.putString(KEY_TOS_KEY, tosKey)
        val description = et_question_describe.editableText?.toString() ?: ""
        outState.putString(KEY_DESCRIPTION, description)
        outState.putInt(KEY_GRADE, gradeId)
        outState.putInt(KEY_SUBJECT, subjectId)
        selectedGrade?.let {
            outState.putInt(KEY_SELECT_GRADE, it.id)
        }
        selectedSubject?.let {
            outState.putInt(KEY_SELECT_SUBJECT, it.id)
        }
        outState.putInt(KEY_SELECT_METHOD, answerMethod)
        Logger.i(TAG, "onSaveInstanceState $outState")
    }

    /**
     * Fills the description when it is non-empty. Then, given a non-empty path, a network
     * connection and an existing regular file, it previews the image with rounded corners, starts
     * the upload and makes the failed icon retry the same file. With no network it only shows an
     * error toast, and the image is not shown.
     */
    fun checkToUploadImage(uploadedImgPath: String, description: String) {
        if (!TextUtils.isEmpty(description)) {
            et_question_describe.setText(description)
        }

        if (TextUtils.isEmpty(uploadedImgPath)) {
            return
        }
        Logger.i(TAG, "checkToUploadImg, toUploadImgPath:$uploadedImgPath")
        if (!CommonUtils.isNetworkAvailable(BaseApplication.instance)) {
            ToastUtils.show(BaseApplication.instance, getString(R.string.status_network_error), 0)
            return
        }
        val uploadedImgFile = File(uploadedImgPath)
        if (uploadedImgFile.exists() && uploadedImgFile.isFile) {
            try {
                iv_remove_question.visibility = View.VISIBLE
                val uri = UriUtil.getUriForFile(uploadedImgFile)
                iv_question.setImageRequest(if (uri == null) null else ImageRequestBuilder.newBuilderWithSource(uri).build())
                val hierarchy = iv_question.hierarchy as GenericDraweeHierarchy
                val ctx = BaseApplication.instance
                val dis = ctx.resources.displayMetrics.density
                // At density 3.0 the radius is 3 * 8 + 0.5 = 24.5.
                val radius = dis * 8 + 0.5f//切成圆角，加0.5是为了四舍五入
                val params = RoundingParams()
                params.setCornersRadius(radius)
                hierarchy.roundingParams = params
                uploadImage(uploadedImgFile)
                CommonUtils.setSafeClickAction(iv_upload_failed) {
                    uploadImage(uploadedImgFile)
                }
            } catch (e: Exception) {
                // Any preview failure is only logged. The upload call sits inside the try, so it
                // is skipped if an earlier step throws.
                Logger.i(TAG, "show bitmap error: $e")
            }
        } else {
            Logger.i(TAG, "toUploadImgFile not exists, " + uploadedImgFile.absoluteFile)
        }
    }

    /**
     * Result code 200 with a filePath extra is the only case handled; every other result,
     * including a cancel, is ignored. contentText is passed again, so a non-empty launch or
     * restored text replaces what is in the description box.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 200 && data != null) {
            val filePath = data.getStringExtra("filePath")
            if (filePath != null) {
                checkToUploadImage(filePath, contentText)
            }
        }
    }

    /**
     * Final step of submission, reached from onNextClick after onGradeChangeEvent. It reports the
     * click and, if the user is logged in, sends a submit request built from tosKey, the
     * description, gradeId, subjectId, answer method, couponId, question type and a positive
     * quizId. The subscription is stored in pendingRequest. If the user is logged out, it sets
     * waitingForLogin and opens login, and onResume handles the return.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSubjectChangeEvent(selectSubjectEvent: SubjectSelectedEvent) {
        subjectId = selectSubjectEvent.subject.id
        // 问题创建上报
        val event = TrackEvent.of("questioner_answer_submit_click")
                .addString("question_grade_cn", gradeName)
                .addString("question_subject_cn", subjectName)
                .addString("question_answer_type", when (answerMethod) {
                    1 -> "视频答疑"
                    2 -> "电话答疑"
                    3 -> "图片答疑"
                    else -> ""
                })
                .addInt("is_login", if (ServiceLocator.getService(ILoginService::class.java).isLogin(this)) {
                    1
                } else {
                    0
                })
        CommonUtils.sendEvent(event)

        if (ServiceLocator.getService(ILoginService::class.java).isLogin(this@AskTeacherActivity)) {
            Logger.i(TAG, "SUBMIT login and askQuestion")
            Logger.i(TAG, "askQuestion start")
            var param = PB_Solution.SubmitQuestionReq().apply {
                pics = arrayListOf(tosKey)
                info = et_question_describe.text.toString()
                grade = gradeId
                subject = subjectId
                answerType = answerMethod
                couponId = this@AskTeacherActivity.couponId
                questionType = this@AskTeacherActivity.questionType
                if (this@AskTeacherActivity.quizId > 0) {
                    quizId = this@AskTeacherActivity.quizId
                }
            }
            pendingRequest = CommonUtils.submitQuestion(param).subscribeOn(AppExecutors.networkScheduler)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SubmitQuestionConsumer(this),
                            SubmitErrorConsumer)
        } else {
            Logger.i(TAG, "SUBMIT NOT login and delay askQuestion")
            waitingForLogin = true
            val arguments = Bundle()
            arguments.putBoolean("key_is_login_from_ask_question", true)
            arguments.putBoolean("key_need_next_after_login", false)
            LoginRouter.createLoginIntent(this, isFromLoginStep = false, isFromAskTeacher = true, isFromIntercept = false)
                    ?.open()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Keys for the saved instance state; KEY_SELECT_METHOD's value is also the intent extra name
     * written by startActivity.
     */
    companion object {
        private const val TAG = "AskTeacherActivity"
        private const val KEY_IMAGE_FILE_PATH = "key_image_file_path"
        private const val KEY_TOS_KEY = "key_tos_key"
        private const val KEY_DESCRIPTION = "key_description"
        private const val KEY_GRADE = "key_grade"
        private const val KEY_SUBJECT = "key_subject"
        private const val KEY_SELECT_GRADE = "key_select_grade"
        private const val KEY_SELECT_SUBJECT = "key_select_subject"
        private const val KEY_SELECT_METHOD = "key_select_method"

        /**
         * Launches the screen with the image path, text, source page, answer method and question
         * type as extras. A null selectMethod or questionType is stored as null, and getIntExtra
         * in onCreate reads it back as the defaults 0 and 1.
         */
        fun startActivity(context: Context,
                          bitmapAbsPath: String, contentString: String,
                          fromPage: String, selectMethod: Int?,
                          questionType: Int?) {
            val intent = Intent(context, AskTeacherActivity::class.java)
            intent.putExtra("key_bitmap_path", bitmapAbsPath)
            intent.putExtra("key_content_text", contentString)
            intent.putExtra("key_from_page", fromPage)
            intent.putExtra("key_select_method", selectMethod)
            intent.putExtra("key_question_type", questionType)
            context.startActivity(intent)
        }
    }
}
