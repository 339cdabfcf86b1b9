/*
 * Drives the action button row for a teacher viewing an order. bindView gathers the row's views
 * into an AuthStateHandler, then either calls it with true at once or asks the user service to
 * sync the teacher, passing the handler to TeacherSubjectMatcher and TeacherStatusErrorHandler.
 * The handler, given whether the teacher is verified, sets labels, visibility and click actions by
 * order status and tracks in loaded whether the row is in use. It also serves as owner for
 * PickUpClickAction, whose success callback reports state 2 through onStateChanged.
 */
package app.question.tracking

import android.view.View
import android.widget.TextView
import app.base.BaseApplication
import app.common.util.trackTutoringEvent
import app.common.util.setOnClickListenerSafe
import app.service.locator.ServiceLocator
import a.r.a.track.TrackEvent
import com.welsato.h.model_solution.proto.Model_Solution.QuizOrder
import com.fenrozo.commonbusiness.service.account.user.IUserService
import com.ss.android.tutoring.R
import com.ss.android.tutoring.detail.DetailService
import unnamed.CallbackInvoker

class TeacherAnswerButtonModel(order: QuizOrder) : DetailModel<QuizOrder>(order) {
    /**
     * Set true on every handler call, then reset to false by the status 3 other-responder, status
     * 7 and unmatched-status branches.
     */
    var loaded = false
    /**
     * Receives a new state from outside; PickUpSuccessCallback calls it with 2 after a successful
     * pick-up.
     */
    var onStateChanged: ((Int) -> Unit)? = null
    override fun bindView(view: View?) {
        val goBtn = view?.findViewById<TextView>(R.id.go_btn)
        val phoneAnswerBtn = view?.findViewById<TextView>(R.id.phone_btn)
        val hintLeftBtn = view?.findViewById<TextView>(R.id.left_hint_btn)
        val hintRightBtn = view?.findViewById<TextView>(R.id.right_hint_btn)
        val hintLeftSecondBtn = view?.findViewById<TextView>(R.id.left_second_hint_btn)
        val order = this.item
        val authState = AuthStateHandler(this, view, goBtn, hintLeftSecondBtn, phoneAnswerBtn, hintLeftBtn, hintRightBtn)
        // Orders with ordcat 1, and orders in status 5, skip the teacher sync and are treated as
        // verified.
        if (order.ordcat == 1) {
            authState(true)
        } else {
            if (order.status == 5) {
                authState(true)
            } else {
                // other orders first sync the teacher's verification state
                ServiceLocator.getService(IUserService::class.java).syncTeacher(
                    TeacherSubjectMatcher(order, authState), TeacherStatusErrorHandler(order, authState)
                )
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.tutor_detail_teacher_answer_btn
    }

    /**
     * Works as a (Boolean) -> Unit callback so it can be handed to the sync handlers; it keeps the
     * row's views so each call can restyle them.
     */
    class AuthStateHandler(
        val model: TeacherAnswerButtonModel,
        private val view: View?,
        private val goBtn: TextView?,
        private val hintLeftSecondBtn: TextView?,
        private val phoneAnswerBtn: TextView?,
        private val hintLeftBtn: TextView?,
        private val hintRightBtn: TextView?
    ) : (Boolean) -> Unit {
        override fun invoke(authState: Boolean) {
            model.loaded = true
            view?.visibility = View.VISIBLE
            if (!authState) {
                // teacher not verified yet: offer verification
                trackTutoringEvent(TrackEvent.of("answerer_vertify_show"))
                goBtn?.text = DetailService.getString2(R.string.tutor_detail_go_auth)
                // CallbackInvoker receives index 0 here, 1 for the status 3 answer button and 2
                // for the status 7 one, each time with this handler.
                goBtn?.setOnClickListenerSafe(CallbackInvoker(0, this))
            } else {
                val orderStatus = model.item.status
                when (orderStatus) {
                    // Statuses 1 and 2 offer pick-up; the tap goes through PickUpClickAction,
                    // which reads this handler's model for the order id.
                    1, 2 -> {
                        goBtn?.text = DetailService.getString2(R.string.tutor_detail_pick_up)
                        goBtn?.background = BaseApplication.instance.getDrawable(R.drawable.ui_standard_common_btn_bg)
                        goBtn?.setOnClickListenerSafe(PickUpClickAction(this))
                    }
                    4, 5, 9 -> {
                        // With answerType 2 the main button gives way to the second hint and the
                        // phone button; other answer types hide the whole row.
                        if (model.item.quiz.answerType == 2) {
                            goBtn?.visibility = View.GONE
                            hintLeftSecondBtn?.visibility = View.VISIBLE
                            phoneAnswerBtn?.visibility = View.VISIBLE
                        } else {
                            view?.visibility = View.GONE
                        }
                    }
                    3 -> {
                        // A null current user counts as not the responder, so the row is hidden.
                        val userId = model.item.responder.userInfo.userId
                        val user = ServiceLocator.getService(IUserService::class.java).getCurrentUser()
                        // only the responder of the order may answer it
                        if (user != null && userId == user.userId) {
                            val resource = BaseApplication.instance.resources
                            goBtn?.background = resource.getDrawable(R.drawable.ui_standard_bg_btn_corner_28_white)
                            goBtn?.setTextColor(resource.getColor(R.color.button_start))
                            // answerType 3 gets the image-answer label; answerType 2 also swaps
                            // both hint buttons for the phone button.
                            if (model.item.quiz.answerType == 3) {
                                goBtn?.text = DetailService.getString2(R.string.tutor_detail_go_answer_image)
                            } else {
                                goBtn?.text = DetailService.getString2(R.string.tutor_detail_go_answer)
                            }
                            if (model.item.quiz.answerType == 2) {
                                hintLeftBtn?.visibility = View.GONE
                                hintRightBtn?.visibility = View.GONE
                                phoneAnswerBtn?.visibility = View.VISIBLE
                            }
                        } else {
                            view?.visibility = View.GONE
                            model.loaded = false
                        }
                        goBtn?.setOnClickListenerSafe(CallbackInvoker(1, this))
                    }
                    7 -> {
                        goBtn?.text = DetailService.getString2(R.string.tutor_detail_answer_again)
                        goBtn?.setOnClickListenerSafe(CallbackInvoker(2, this))
                        // The answer-again label and action are set up, but the row is then hidden
                        // and not counted as loaded.
                        view?.visibility = View.GONE
                        model.loaded = false
                    }
                    else -> {
                        view?.visibility = View.GONE
                        model.loaded = false
                        return
                    }
                }
            }
        }
    }
}
