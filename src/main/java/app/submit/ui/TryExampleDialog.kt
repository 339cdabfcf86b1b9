/*
 * Shows a dialog that the user cannot cancel and that offers to open an example submission, with
 * wording that depends on where it was shown from. The caller sets dialogShowFrom, trackingPage
 * and onConfirm before showing it. Only dialogShowFrom is saved across recreation. On each resume
 * it records a shown flag in the default_sp repo and logs an impression.
 */
package app.submit.ui

import a.r.a.track.TrackEvent
import a.r.a.track.TrackHandler
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.base.BaseApplication
import app.common.util.CommonUtils
import app.search.model.ResultPage
import app.util.keva.KevaManager
import com.fenrozo.business.submit.example.SubmitExampleActivity
import com.fenrozo.common.uistandard.textview.PressTextView
import com.ss.android.tutoring.R

class TryExampleDialog : DialogFragment() {

    /**
     * Passed unchanged to both track dispatches, even when it is null.
     */
    var trackingPage: TrackHandler? = null
    /**
     * Runs only after the example activity is launched; the later button never calls it.
     */
    var onConfirm: (() -> Unit)? = null
    /**
     * If unset, onViewCreated fills it from the saved bundle or HOME_PAGE; onSaveInstanceState
     * reads it directly.
     */
    lateinit var dialogShowFrom: ResultPage

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each one rewrites the flag and logs the impression again.
        KevaManager.openRepo(BaseApplication.appContext, "default_sp")
            .putBoolean("submit_try_example_dialog_shown", true)
        CommonUtils.dispatchEvent(trackingPage, TrackEvent.of("new_example_popup"))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("dialog_show_from", dialogShowFrom)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Keeps the current value when nothing was saved or the saved value is not a ResultPage;
        // falls back to HOME_PAGE only if no value is set.
        dialogShowFrom = savedInstanceState?.getSerializable("dialog_show_from") as? ResultPage
            ?: if (::dialogShowFrom.isInitialized) dialogShowFrom else ResultPage.HOME_PAGE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before onViewStateRestored, so a recreated dialog reads the saved source here, and
        // a caller that never set one gets the HOME_PAGE wording.
        if (!::dialogShowFrom.isInitialized) {
            dialogShowFrom = savedInstanceState?.getSerializable("dialog_show_from") as? ResultPage ?: ResultPage.HOME_PAGE
        }

        // HOME_PAGE selects the home guide strings; any other ResultPage gets the
        // unrecognized-question wording.
        if (dialogShowFrom == ResultPage.HOME_PAGE) {
            view.findViewById<TextView>(R.id.submit_try_example_hint_tv).setText(R.string.submit_try_example_guide_hint)
            view.findViewById<TextView>(R.id.submit_try_example_btn).setText(R.string.submit_home_try_example_button_text)
            view.findViewById<PressTextView>(R.id.submit_ask_question_later_btn).setText(R.string.submit_home_ask_question_later_button_text)
        } else {
            view.findViewById<TextView>(R.id.submit_try_example_hint_tv).setText(R.string.submit_unrecognized_question_guide_hint)
            view.findViewById<TextView>(R.id.submit_try_example_btn).setText(R.string.submit_solution_try_example_button_text)
            view.findViewById<PressTextView>(R.id.submit_ask_question_later_btn).setText(R.string.submit_solution_ask_question_later_button_text)
        }

        view.findViewById<TextView>(R.id.submit_try_example_btn).run {
            CommonUtils.setOnClickListenerSafe(this) {
                // Order within the click: dismiss, click event, activity launch from the dialog's
                // context, then onConfirm.
                dismiss()
                CommonUtils.dispatchEvent(trackingPage, TrackEvent.of("new_guide_example_click"))
                startActivity(Intent(this@TryExampleDialog.context, SubmitExampleActivity::class.java))
                onConfirm?.invoke()
            }
        }

        view.findViewById<PressTextView>(R.id.submit_ask_question_later_btn).run {
            CommonUtils.setOnClickListenerSafe(this) {
                dismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The !! relies on the fragment being shown as a dialog; embedded use would leave dialog
        // null and throw.
        val dialog = dialog!!
        // Window features must be requested before content is set, which DialogFragment does after
        // this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside taps are both ignored, so only the two buttons close it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        return inflater.inflate(R.layout.submit_try_example_dialog_layout, container, false)
    }
}
