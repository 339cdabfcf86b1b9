/*
 * A dialog fragment for entering a name of at most eight characters. onCreateView asks for a
 * title-less dialog with back and outside-tap dismissal turned off. onViewCreated wires the
 * clicks, the length filter and the text watcher. onActivityCreated, which runs later, fills in
 * defaultName. The watcher switches the hint row to an alert style once eight characters are
 * reached. The yes button reports the text through resultCallback unless it is blank, and the no
 * button reports false with an empty string.
 */
package account.userinfo.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.base.BaseApplication
import app.common.util.CommonUtils
import app.ui.click.touchDelegateHelperFor
import com.bytedance.common.utility.Logger
import com.fenrozo.common.uistandard.textview.FlatButton
import com.fenrozo.common.uistandard.textview.PressTextView
import com.ss.android.tutoring.R

class NameInputDialog : DialogFragment() {
    /**
     * Defaults to a no-op callback rather than null, so the buttons always invoke something until
     * a caller sets its own; setting null makes them report nothing.
     */
    var resultCallback: ((isSuccess: Boolean, name: String) -> Unit)? = NameDefaultCallback.instance
    /**
     * Optional starting text. onActivityCreated keeps only its first eight chars, so a ten-char
     * name loses its last two.
     */
    var defaultName: String? = null
    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Asks for the soft keyboard to be shown when the dialog window appears.
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // Cut to eight chars, the same limit passed to the filter that onViewCreated has already
        // installed; a null defaultName leaves the field untouched.
        val name = defaultName?.let { if (it.length > 8) it.substring(0, 8) else it }
        name?.let {
            // Failures while setting the text or the selection are only logged and do not stop the
            // dialog.
            try {
                view?.findViewById<EditText>(R.id.input)?.setText(name.toCharArray(), 0, name.length)
                // Puts the cursor after the last char so that typing appends.
                view?.findViewById<EditText>(R.id.input)?.setSelection(name.length)
            } catch (e: Throwable) {
                Logger.i("NameInputDialog", "onActivityCreated setText failed: ${e.toString()}")
            }
        }
    }

    /**
     * Used by the input row click: makes the field focusable, focuses it, and then asks the input
     * method manager to show the keyboard for it.
     */
    fun EditText.showKeyboard() {
        //显示输入法
        this.isFocusable = true
        this.isFocusableInTouchMode = true
        this.requestFocus()
        val inputManager = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(this, 0)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val input = view.findViewById<View>(R.id.input) as EditText
        val linear_input = view.findViewById<View>(R.id.linear_input) as LinearLayout
        // Tapping anywhere on the input row brings up the keyboard, not only a tap on the field
        // itself.
        CommonUtils.setOnClickListenerSafe(linear_input,  {
            input.showKeyboard()
        })
        val delete = view.findViewById<View>(R.id.delete) as ImageView
        // Clearing also refocuses the field; the watcher then sees empty text and restores the
        // normal hint style.
        CommonUtils.setOnClickListenerSafe(delete,  {
            input.setText("");
            input.setCursorVisible(true);
            input.requestFocus()
            input.requestFocusFromTouch();

        })
        // Both buttons share buttonClickListener, which tells them apart by view id.
        view?.findViewById<PressTextView>(R.id.tv_no)?.let {
            CommonUtils.setOnClickListenerSafe(it, buttonClickListener)
        }
        view?.findViewById<PressTextView>(R.id.tv_no)?.let {
            // The helper may return null, and then the touch area stays as it is.
            it.touchDelegateHelperFor(2)?.expandTouchArea(16f, 16f, 16f, 16f)

        }

        view?.findViewById<FlatButton>(R.id.tv_yes)?.let {
            CommonUtils.setOnClickListenerSafe(it, buttonClickListener)
        }
        view?.findViewById<FlatButton>(R.id.tv_yes)?.let {
            it.touchDelegateHelperFor(2)?.expandTouchArea(16f, 16f, 16f, 16f)

        }
        // The same eight used for the truncation and by the watcher's check.
        val MAX = 8;
        val lengthFilter = MaxLengthFilter(MAX);
        // setFilters replaces any filters the layout set on the field.
        view?.findViewById<EditText>(R.id.input)?.setFilters(arrayOf<InputFilter>(lengthFilter));

        view?.findViewById<EditText>(R.id.input)?.addTextChangedListener(textWatcher)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Uses the dialog that DialogFragment already created; the !! throws if there is none.
        val dialog = dialog!!;
        // 去除title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 取消点击取消按钮消失弹窗效果
        dialog.setCancelable(false);
        // 取消点击外部消失弹窗效果
        dialog.setCanceledOnTouchOutside(false);
        // Inflated without attaching, because DialogFragment installs the returned view as the
        // dialog's content.
        return inflater.inflate(R.layout.account_common_dialog_input, container, false)
    }

    /**
     * No-op callback; its single shared instance is the default value of resultCallback.
     */
    class NameDefaultCallback : (Boolean, String) -> Unit {
        companion object {
            val instance = NameDefaultCallback()
        }

        override fun invoke(p1: Boolean, p2: String) {
        }

    }

    /**
     * Only afterTextChanged acts, restyling the hint row after every edit.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // At 8 chars the alert icon, the limit message, the hint colour and the alert
            // background appear; at 7 they revert to the normal info text and background.
            if (s != null && s.toString().length >= 8) {
                view?.findViewById<ImageView>(R.id.imgv_alert)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tv_alert_or_info)?.setText(getString(R.string.account_personal_name_8_digits_most))
                view?.findViewById<TextView>(R.id.tv_alert_or_info)?.let { it.setTextColor(BaseApplication.getAppContext().resources.getColor(R.color.hint_color)) }
                view?.findViewById<LinearLayout>(R.id.linear_input)?.setBackgroundResource(R.drawable.account_userinfo_dialog_input_editext_bg_alert)
            } else {
                view?.findViewById<ImageView>(R.id.imgv_alert)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.tv_alert_or_info)?.setText(getString(R.string.account_personal_name_no_moren_than_8_chars))
                view?.findViewById<TextView>(R.id.tv_alert_or_info)?.let { it.setTextColor(BaseApplication.getAppContext().resources.getColor(R.color.text03)) }
                view?.findViewById<LinearLayout>(R.id.linear_input)?.setBackgroundResource(R.drawable.account_userinfo_dialog_input_editext_bg)
            }
        }

    }

    /**
     * Dispatches by view id: no reports (false, ""), while yes validates first.
     */
    private val buttonClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            val id = v?.id
            if (id == R.id.tv_no) {
                resultCallback?.invoke(false, "")
            } else if (id == R.id.tv_yes) {
                val input = view?.findViewById<EditText>(R.id.input)
                // The blank check trims, so "   " is refused and the modify-name hint is shown,
                // but a valid name is sent untrimmed, e.g. " Ann" keeps its leading space.
                if (input?.text.toString().trim().isEmpty()) {
                    view?.findViewById<ImageView>(R.id.imgv_alert)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.tv_alert_or_info)?.setText(getString(R.string.account_personal_modify_name_hint))
                    view?.findViewById<TextView>(R.id.tv_alert_or_info)?.let { it.setTextColor(BaseApplication.getAppContext().resources.getColor(R.color.hint_color)) }

                } else {
                    // Nothing in this listener dismisses the dialog; a success only reaches the
                    // callback.
                    resultCallback?.let {
                        it(true, input?.text.toString())
                    }
                }
            }
        }
    }
}
