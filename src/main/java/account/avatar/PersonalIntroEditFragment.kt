/*
 * Edits the user's self-introduction. onViewCreated wires the toolbar back icon and the bottom
 * bar, onActivityCreated fills the text box with the stored intro, and a tap on the bottom bar
 * runs commitIntro. commitIntro saves the trimmed text through GradeRepository.saveUser only when
 * it differs from the stored intro. The loading view stays up until one of the two callbacks hides
 * it.
 */
package account.avatar

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import app.base.ui.BaseFragment
import app.common.util.CommonUtils
import app.db.entity.UserEntity
import app.solution.teacher.GradeRepository
import app.ui.toast.ToastUtils
import com.bytedance.common.utility.Logger
import com.fenrozo.common.uistandard.loading.CommonLoadingView
import com.fenrozo.common.uistandard.toolbar.CommonToolBar
import com.ss.android.tutoring.R

class PersonalIntroEditFragment : BaseFragment() {

    val logTag: String = "PersonalIntroEdit"

    override fun getLayoutId(): Int {
        return R.layout.account_personal_profile_intro_edit
    }

    override fun shouldInterceptBack(): Boolean {
        popBack()
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A null stored intro is shown as an empty box.
        val intro: String =
            GradeRepository
                .currentUser.intro ?: ""
        requireView()
            .findViewById<EditText>(R.id.profile_intro_edit)
            .setText(intro)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The toolbar's right button is hidden, so saving happens only through the bottom bar.
        requireView()
            .findViewById<CommonToolBar?>(R.id.tool_bar)
            ?.setRightFirstVisible(false)
        requireView()
            .findViewById<CommonToolBar?>(R.id.tool_bar)
            ?.setLeftIconClick(this::popBack)
        requireView()
            .findViewById<FrameLayout?>(R.id.bottom_bar)
            ?.let {
                CommonUtils.setClickAction(it) {
                    commitIntro()
                }
            }
    }

    /**
     * Clears a loading view that is left on if the page stops before the save replies.
     */
    override fun onStop() {
        super.onStop()
        this.hideLoading()
    }

    fun hideLoading() {
        view
            ?.findViewById<CommonLoadingView?>(R.id.loading_view)
            ?.setLoading(false)
    }

    fun popBack() {
        // Pops only when there is a back stack entry to return to
        if (fragmentManager?.backStackEntryCount != 0) {
            fragmentManager?.popBackStack()
        }
    }

    fun commitIntro() {
        val intro = GradeRepository.currentUser.intro ?: ""
        val newIntro = requireView()
            .findViewById<EditText>(R.id.profile_intro_edit)
            .editableText?.toString()
            ?.trim()
            ?: ""
        // Example: a stored intro of "Hi" and box text "  Hi " trim to equal strings, so nothing
        // is sent and the page just closes.
        if (intro == newIntro) {
            Logger.i(logTag, "commit intro same content go back")
            this.popBack()
            return
        }

        val loadingView: CommonLoadingView? = view
            ?.findViewById(R.id.loading_view)
        loadingView?.setLoading(true)
        // An empty intro is sent as a single space
        val iUser = UserEntity(
            intro = if (newIntro.isEmpty()) " " else newIntro
        )
        GradeRepository
            .saveUser(
                iUser,
                io.reactivex.functions.Consumer {
                    Logger.i(logTag, "commitIntro save success")
                    this.hideLoading()
                    // This caches the trimmed text, not the single space that is sent for an empty
                    // intro, so a later edit compares against an empty string.
                    GradeRepository.currentUser.intro = newIntro
                    this.popBack()
                },
                io.reactivex.functions.Consumer {
                    Logger.i(logTag, "commitIntro save failed")
                    // getString needs the fragment to be attached, so the toast is skipped when
                    // the callback arrives after the fragment was removed.
                    if (this.isAdded) {
                        ToastUtils.show(this.getString(R.string.status_network_error))
                    }
                    this.hideLoading()
                }
            )
    }

}
