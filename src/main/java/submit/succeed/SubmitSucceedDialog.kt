/*
 * DialogFragment shown after a submission. Its message depends on submitType: 1 hides the hint and
 * shows rich text with a highlighted middle part, and 2 shows plain content plus a visible hint.
 * Any other value, including null, leaves the layout as inflated. submitType is read only in
 * onViewCreated, so it has to be set before the view is created. show and dismissSafely wrap their
 * fragment operations in try blocks and log exceptions rather than throw them.
 */
package submit.succeed

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.common.util.CommonUtils
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R

internal class SubmitSucceedDialog : DialogFragment() {

    init {
        ViewClickListener
    }

    var submitType: Int? = null

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Touches outside the dialog do not cancel it; the confirm button closes it through
        // dismissSafely.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ui_standard_submit_succeed_dialog_theme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * The add is committed allowing state loss, so showing after state is saved does not throw.
     * Any other exception is logged, and the dialog is not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            Logger.d(TAG, "show: $e")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.submit_succeed_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        CommonUtils.setOnClick(view.findViewById<TextView>(R.id.tv_btn_confirm)) { dismissSafely() }

        when (submitType) {
            1 -> {
                view.findViewById<TextView>(R.id.tv_hint).visibility = View.GONE
                // The second string is wrapped in bold, coloured, enlarged HTML and placed between
                // the first and third strings.
                view.findViewById<TextView>(R.id.tv_content).text = Html.fromHtml(getString(R.string.submit_succeed_type_video_content_1) +
                        "<b><font color = '#418DFD'><big>" + getString(R.string.submit_succeed_type_video_content_2) + "</big></font></b>" +
                        getString(R.string.submit_succeed_type_video_content_3))
            }
            2 -> {
                view.findViewById<TextView>(R.id.tv_hint).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_content).text = getString(R.string.submit_succeed_type_phone_content)
                view.findViewById<TextView>(R.id.tv_hint).text = getString(R.string.submit_succeed_type_phone_hint)
            }
        }
    }

    /**
     * A failing dismiss, for example one made after state is saved, is logged instead of crashing.
     */
    fun dismissSafely() {
        try {
            dismiss()
        } catch (e: Exception) {
            Logger.d(TAG, "dismiss: $e")
        }
    }

    companion object {
        private const val TAG = "SubmitSucceedDialog"
    }
}
