/*
 * A dialog fragment with an optional top image, a hint message and yes/no buttons. Callers set the
 * fields and texts before the view is created, and onViewCreated applies them once. Clicks on yes
 * or no reach resultCallback with true or false. Child views are looked up through a cache, which
 * is cleared when the view is destroyed. show adds the fragment in a transaction that tolerates
 * saved state.
 */
package home.answer

import android.os.Bundle
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.base.BaseApplication
import app.common.util.CommonUtils
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R
import java.util.HashMap

class AnswerResultHintDialog : DialogFragment() {

    /**
     * Used as the top image's background only if it is non-null when the view is created.
     */
    var imageRes: Int? = null

    var hintMessage: String? = null
    private var confirmText: String? = null
    private var cancelText: String? = null

    /**
     * Returns this so calls can chain. With both arguments null the text is empty, and
     * onViewCreated then hides the yes button. Calling it after the view exists changes nothing on
     * screen.
     */
    fun setConfirmText(resId: Int?, text: CharSequence?): AnswerResultHintDialog {
        // a string resource wins over the plain text
        confirmText = resId?.let { BaseApplication.appContext.getString(it) }
            ?: text?.toString() ?: ""
        return this
    }

    /**
     * Same rules as setConfirmText, applied to the no button.
     */
    fun setCancelText(resId: Int?, text: CharSequence?): AnswerResultHintDialog {
        cancelText = resId?.let { BaseApplication.appContext.getString(it) }
            ?: text?.toString() ?: ""
        return this
    }

    /**
     * Defaults to a lambda that does nothing. If it is set to null, clicks are skipped by the safe
     * call. This class always passes an empty string as the second argument.
     */
    var resultCallback: ((Boolean, String) -> Unit)? =
        { _: Boolean, _: String -> }

    private val clickListener: View.OnClickListener = object :
        View.OnClickListener {
        public override fun onClick(view: View?) {

            val id = view?.id
            // tv_no gives false and tv_yes gives true. A null view or any other id does nothing.
            // The listener itself never dismisses the dialog.
            if (id == null || id != R.id.tv_no) {
                if (id != null && id == R.id.tv_yes) {
                    resultCallback?.invoke(true, "")
                }
            } else {
                resultCallback?.invoke(false, "")
            }
        }
    }

    public override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        val dialog = this.dialog
        // Touches outside the window do not cancel the dialog.
        dialog?.setCanceledOnTouchOutside(false)
    }


    public override fun onCreateDialog(bundle: Bundle?): Dialog {
        return super.onCreateDialog(bundle)
    }


    /**
     * Maps a view id to its found view. The map is created on the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun findChildView(id: Int): View? {
        var map = viewCache
        if (map == null) {
            map = HashMap()
            viewCache = map
        }
        var childView = map[id]
        // A null entry looks the same as a missing one, so a failed lookup is retried each time.
        // Before the fragment has a view, null is returned and nothing is cached.
        if (childView == null) {
            val root = view ?: return null
            childView = root.findViewById(id)
            map[id] = childView
        }
        return childView
    }

    public override fun onStart() {
        super.onStart()
    }

    public override fun onStop() {
        super.onStop()
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so a recreated view never gets views from the old hierarchy.
        viewCache?.clear()
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        val dialog = this.dialog
        // no title bar
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.main_onine_answer_result_hint_dialog, container, false)
    }

    public override fun onViewCreated(view: View, bundle: Bundle?) {
        imageRes?.let { resId ->
            (findChildView(R.id.imgv_top_img) as ImageView?)?.setBackgroundResource(resId)
        }
        (findChildView(R.id.tv_yes) as TextView?)?.let { yes: TextView ->
            CommonUtils.setOnClickListenerSafe(yes, clickListener)
        }

        (findChildView(R.id.tv_no) as TextView?)?.let { no: TextView ->
            CommonUtils.setOnClickListenerSafe(no, clickListener)
        }

        // An empty or null text hides its view. For example, leaving cancelText unset gives a
        // dialog with only a yes button.
        if (!(hintMessage.isNullOrEmpty())) {
            (findChildView(R.id.tv_hint_msg) as TextView?)?.setVisibility(View.VISIBLE)
            (findChildView(R.id.tv_hint_msg) as TextView?)?.setText(hintMessage)
        } else {
            (findChildView(R.id.tv_hint_msg) as TextView?)?.setVisibility(View.GONE)
        }
        if (!(confirmText.isNullOrEmpty())) {
            (findChildView(R.id.tv_yes) as TextView?)?.setVisibility(View.VISIBLE)
            (findChildView(R.id.tv_yes) as TextView?)?.setText(confirmText)
        } else {
            (findChildView(R.id.tv_yes) as TextView?)?.setVisibility(View.GONE)
        }
        if (!(cancelText.isNullOrEmpty())) {
            (findChildView(R.id.tv_no) as TextView?)?.setVisibility(View.VISIBLE)
            (findChildView(R.id.tv_no) as TextView?)?.setText(cancelText)
        } else {
            (findChildView(R.id.tv_no) as TextView?)?.setVisibility(View.GONE)
        }
    }

    fun dismissSafely() {
        try {
            // Anything thrown is logged at debug level and dropped.
            this.dismissAllowingStateLoss()
        } catch (exc: Exception) {
            Logger.d("home-OnlineAnswerResultHintDialog", "dismiss: " + exc.toString())
        }
    }

    public override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Added without a container and committed even after the state was saved. A failed
            // commit is logged, not thrown.
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            Logger.d("home-OnlineAnswerResultHintDialog", "show: " + e.toString())
        }
    }
}
