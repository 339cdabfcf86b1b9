/*
 * Screen shown when a search has no answer; it offers to submit the question for an online answer.
 * SolutionNoAnswerOnlineAnswerPresenter is created for it, and once the activity exists it
 * requests the manual explanation, which comes back through showExplanation to fill in the guide
 * texts and notices. The submit button calls submitQuestion, and showTitle updates the online
 * answer service counters and opens the home route. Each resume registers the fragment with
 * CommonUtils and sends a show event, and onDestroy unregisters it. getPage supplies tracking page
 * info built from the current user and search result.
 */
package app.solution.noanswer

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseApplication
import app.common.util.CommonUtils
import original.question.SolutionNoAnswerView
import app.ui.mvp.MvpFragment
import app.ui.toast.ToastUtils
import a.r.a.track.PageInfo
import a.r.a.track.TrackEvent
import app.router.Router
import app.service.locator.ServiceLocator
import com.welsato.h.manual_solve.proto.PB_ManualSolve
import com.welsato.h.model_library.proto.Model_Library
import com.fenrozo.business.solution.presenter.SolutionNoAnswerOnlineAnswerPresenter
import com.fenrozo.business.solution.view.CustomlNoticeView
import com.fenrozo.business.solution.widget.OriginalQuestionView
import com.fenrozo.commonbusiness.context.mvp.AbsPresenter
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.fenrozo.commonbusiness.service.account.user.IUserService
import com.fenrozo.commonbusiness.service.onlineanswer.IOnlineAnswerService
import com.ss.android.tutoring.R

class NoAnswerOnlineAnswerFragment : MvpFragment<AbsPresenter<*>>(), SolutionNoAnswerView {
    /**
     * Pairs with the CommonUtils.register call that onShow makes on every resume.
     */
    override fun onDestroy() {
        super.onDestroy()
        CommonUtils.unregister(this)
    }

    /**
     * The presenter field is typed AbsPresenter, so every use below casts it. If a cast fails,
     * those calls do nothing and ids fall back to 0.
     */
    override fun createPresenter(): AbsPresenter<*> =
        SolutionNoAnswerOnlineAnswerPresenter(this)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getEventName(): String = "manual_solve_show"

    override fun getLayoutId(): Int = R.layout.solution_fragment_no_answer_online_answer

    override fun initViews(view: View) {
    }

    override fun loadData() {
        view?.findViewById<TextView>(R.id.tv_submit)?.let { submitView ->
            CommonUtils.setOnClickListenerSafe(submitView) {
                // The view may already be destroyed when the click arrives. In that case the
                // handler returns null without submitting; otherwise it returns Unit.
                view ?: return@setOnClickListenerSafe null
                (presenter as? SolutionNoAnswerOnlineAnswerPresenter)?.submitQuestion()
                Unit
            }
        }
    }

    /**
     * The explanation request is made after super, once per activity creation.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (presenter as? SolutionNoAnswerOnlineAnswerPresenter)?.requestManualExplanation()
    }

    /**
     * On failure, local strings fill the notice and guide title, the description is left
     * untouched, and the method returns early.
     */
    override fun showExplanation(r: PB_ManualSolve.GetManualSolveExplanationResp?, success: Boolean) {
        if (!success) {
            val title = BaseApplication.getAppContext().getString(R.string.solution_notice)
            val noticeList = listOf(
                BaseApplication.getAppContext().getString(R.string.solution_guide_notice_subject_for_online_answer),
                BaseApplication.getAppContext().getString(R.string.solution_guide_notice_class_for_online_answer)
            )
            view?.findViewById<CustomlNoticeView>(R.id.notice_view)?.setNotice(title, noticeList)
            view?.findViewById<LinearLayout>(R.id.notice_view)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_submit_guide_title)?.text = BaseApplication.getAppContext().getString(R.string.solution_no_answer_online_guide_submit_and_get)
            return
        }
        // A successful call with a null response changes nothing.
        r?.run {
            val guideTitle = title
            val guideDesc = detail
            val title = noticeTitle
            // Only entries that are not empty are kept, so a list with no such entries counts as
            // empty below.
            val noticeList = r.noticeList?.filter { it.isNotEmpty() }
            // A null title or detail leaves the current text of that TextView as it is.
            guideTitle?.apply {
                view?.findViewById<TextView>(R.id.tv_submit_guide_title)?.text = this
            }
            guideDesc?.apply {
                view?.findViewById<TextView>(R.id.tv_submit_guide_description)?.text = this
            }
            // The notice view is made visible only here and in the failure branch.
            if (!noticeList.isNullOrEmpty()) {
                view?.findViewById<CustomlNoticeView>(R.id.notice_view)?.setNotice(title, noticeList.toList())
                view?.findViewById<LinearLayout>(R.id.notice_view)?.visibility = View.VISIBLE
            }
        }
    }

    override fun showError(s: String?) {
        if (s != null) {
            ToastUtils.show(s)
        }
    }

    override fun hideLoading() {
    }

    override fun showTextbooks(list: List<Model_Library.Textbook>) {
    }

    /**
     * Despite its name, this marks the home online entry as shown, raises the submit success count
     * by one, then opens //home/home_main with the submitted flag.
     */
    override fun showTitle(title: String?) {
        ServiceLocator.getService<IOnlineAnswerService>(IOnlineAnswerService::class.java).apply {
            setHomeOnlineEntryShow(true)
            setSubmitSucessCount(getSubmitSucessCount()+1)
        }

        val bundle = Bundle().apply {
            putBoolean("solution_detail_online_answer_question_submited", true)
        }

        val routeBuilder = Router.build(requireContext(), "//home/home_main")
        // The extras must be on the intent before open() builds the navigation.
        routeBuilder.intent.putExtras(bundle)
        routeBuilder.open()
    }

    override fun showSolution(uri: String?, imageToken: String?) {
        view?.findViewById<OriginalQuestionView>(R.id.original_question_view)?.setImage(uri, imageToken)
    }

    fun showNetworkError() {
        // Passes duration 0 to the toast and also dispatches a network_fail event.
        ToastUtils.show(BaseApplication.getAppContext(), BaseApplication.getAppContext().getString(R.string.status_network_error), 0)
        CommonUtils.dispatchEvent(this, TrackEvent.of("network_fail"))
    }

    override fun onResume() {
        super.onResume()
        onShow()
    }

    /**
     * Runs on every onResume, so registration and the homework_no_result_show event repeat on each
     * return to the screen.
     */
    fun onShow() {
        CommonUtils.register(this)

        TrackEvent.of("homework_no_result_show").apply {
            // is_login is 0 both when the user is logged out and when no login service is found.
            addInt("is_login", ServiceLocator.findService(ILoginService::class.java)?.run { if (isLogin(BaseApplication.getAppContext())) 1 else 0 } ?: 0)
            addLong("search_id", (presenter as? SolutionNoAnswerOnlineAnswerPresenter)?.searchResult?.searchId ?: 0L)
        }.run {
            CommonUtils.dispatchEvent(this@NoAnswerOnlineAnswerFragment, this)
        }
    }

    /**
     * The PageInfo is created once and cached in currentPage, but its params are rewritten on
     * every call so they follow the current user and search result. Missing values become empty
     * strings or 0L.
     */
    override fun getPage(): PageInfo? {
        if (currentPage == null) {
            currentPage = PageInfo.create("manual_solve")
        }
        currentPage?.apply {
            val currentUser = ServiceLocator.getService<IUserService>(IUserService::class.java).getCurrentUser()
            addParam("board", currentUser?.stuBoard?.toString()?: "")
            addParam("class", currentUser?.stuClass?.toString()?: "")
            addParam("img_url", (presenter as? SolutionNoAnswerOnlineAnswerPresenter)?.searchResult?.image?: "")
            // search_id goes straight into params.data as a Long rather than through addParam.
            params.data["search_id"] = (presenter as? SolutionNoAnswerOnlineAnswerPresenter)?.searchResult?.searchId ?: 0L
        }
        return currentPage
    }
}
