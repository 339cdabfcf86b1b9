/*
 * A dialog fragment for editing an organization name: it shows one text field and reports the
 * outcome through callback, with false and an empty string for the no button, or true and the
 * field text for yes. onCreateView inflates the layout and makes the dialog non-cancelable.
 * onViewCreated then wires the buttons, the length filter and the watcher, and onActivityCreated
 * prefills the field from orgName. The watcher switches the field between a normal look and an
 * alert look at 10 characters. Nothing here dismisses the dialog, so whoever sets callback must
 * close it.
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
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.base.BaseApplication
import app.ui.click.touchDelegateHelperFor
import com.bytedance.common.utility.Logger
import com.fenrozo.common.uistandard.textview.FlatButton
import com.fenrozo.common.uistandard.textview.PressTextView
import com.ss.android.tutoring.R
import common.view.click.setOnClickListenerSafe
import common.view.click.setSafeOnClickListener

class OrgInputDialog : DialogFragment() {
    /**
     * Nullable but defaults to a no-op, so invoking it before the caller assigns a handler does
     * nothing.
     */
    var callback: ((Boolean, String) -> Unit)? = { _, _ -> }
    /**
     * Read only once, in onActivityCreated, so it must be set before the dialog is shown; later
     * changes do not reach the field.
     */
    var orgName: String? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Show the keyboard as soon as the dialog opens
        val dialogWindow = dialog!!.window!!
        // The dialog!! and window!! assertions throw if the fragment is used without a dialog
        // window.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // Prefill the input with at most 10 characters of the current name
        var name = orgName
        name?.let {
            if (it.length > 10) {
                // "Acme Corporation" (16 chars) becomes "Acme Corpo". This cap matches the input
                // filter's 10, so any name the filter allows is prefilled whole.
                name = it.substring(0, 10)
            }
        }
        name?.let { text ->
            try {
                // Setting the text fires the watcher, which has already been attached in
                // onViewCreated, so a 10-character prefill opens in the alert state. Moving the
                // selection to the end makes typing append to the name.
                view?.findViewById<EditText>(R.id.input)?.setText(text.toCharArray(), 0, text.length)
                view?.findViewById<EditText>(R.id.input)?.let {
                    it.setSelection(text.length)
                }
            } catch (e: Throwable) {
                Logger.i("OrgInputDialog", "onActivityCreated setText failed: $e")
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Focus is requested before showSoftInput so the input method has a focused field to attach
     * to.
     */
    fun focusAndShowKeyboard(view: EditText) {
        fun showKeyboard() {
            (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
                showSoftInput(view, 0)
            }
        }
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        showKeyboard()
    }

    /**
     * Runs before onActivityCreated, so every listener and filter is in place before the prefill
     * text is set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_hint_msg)?.apply {
            text = getString(R.string.account_personal_modify_org_title)
        }
        view.findViewById<EditText>(R.id.input)?.hint =
            getString(R.string.account_personal_modify_org_hint)
        // These hard casts throw if either view is missing, unlike the null-safe lookups around
        // them.
        val inputEt = view.findViewById<View>(R.id.input) as EditText
        val inputLinear = view.findViewById<View>(R.id.linear_input) as LinearLayout
        inputLinear.setOnClickListenerSafe {
            focusAndShowKeyboard(inputEt)
        }
        (view.findViewById<View>(R.id.delete) as ImageView).setOnClickListenerSafe {
            // Clearing the text fires the watcher, which returns the field to the normal state.
            inputEt.setText("")
            inputEt.isCursorVisible = true
            inputEt.requestFocus()
            inputEt.requestFocusFromTouch()
        }
        // Both buttons share one listener, which tells them apart by view id.
        view.findViewById<PressTextView>(R.id.tv_no)?.setSafeOnClickListener(
            clickListener
        )


        // The touch area is enlarged by 16 on every side, so the small text button is easier to
        // hit.
        view.findViewById<PressTextView>(R.id.tv_no)?.touchDelegateHelperFor(2)
            ?.expandTouchArea(16f, 16f, 16f, 16f)
        view.findViewById<FlatButton>(R.id.tv_yes)?.setSafeOnClickListener(
            clickListener
        )
        view.findViewById<FlatButton>(R.id.tv_yes)?.touchDelegateHelperFor(2)
            ?.expandTouchArea(16f, 16f, 16f, 16f)
        // This assignment replaces any filters the layout declared on the field.
        view.findViewById<EditText>(R.id.input)?.filters =
            arrayOf<InputFilter>(MaxLengthFilter(10))
        view.findViewById<EditText>(R.id.input)?.addTextChangedListener(textWatcher)

    }

    private val textWatcher = OrgTextWatcher()
    inner class OrgTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // Warns once the input reaches the 10 character limit
        override fun afterTextChanged(s: Editable?) {
            // The threshold is inclusive: 9 characters keeps the normal background and info text,
            // while 10 or more shows the alert icon, alert text and alert background. A null
            // Editable is treated as short.
            if (s == null || s.toString().length < 10) {
                view?.findViewById<ImageView>(R.id.imgv_alert)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.tv_alert_or_info)?.apply {
                    text = getString(R.string.account_personal_org_no_moren_than_10_chars)
                }
                view?.findViewById<TextView>(R.id.tv_alert_or_info)?.let {
                    it.setTextColor(
                        ContextCompat.getColor(BaseApplication.instance, R.color.text03)
                    )
                }
                view?.findViewById<LinearLayout>(R.id.linear_input)?.setBackgroundResource(
                    R.drawable.account_userinfo_dialog_input_editext_bg
                )
            } else {
                view?.findViewById<ImageView>(R.id.imgv_alert)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tv_alert_or_info)?.apply {
                    text = getString(R.string.account_personal_org_10_digits_most)
                }
                view?.findViewById<TextView>(R.id.tv_alert_or_info)?.let {
                    it.setTextColor(
                        ContextCompat.getColor(BaseApplication.instance, R.color.hint_color)
                    )
                }
                view?.findViewById<LinearLayout>(R.id.linear_input)?.setBackgroundResource(
                    R.drawable.account_userinfo_dialog_input_editext_bg_alert
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private val clickListener = ButtonClickListener()
    /**
     * Tapping no always reports false. Tapping yes reports only when the field holds non-blank
     * text.
     */
    inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(it: View?) {
            // A null view has a null id and falls through to the empty else branch.
            when (it?.id) {
                R.id.tv_no -> {
                    callback?.invoke(false, "")
                }
                R.id.tv_yes -> {
                    // The blank check trims, so input of three spaces is rejected and the alert
                    // icon and hint text appear. The text passed on is not trimmed, so " Acme " is
                    // sent with its spaces.
                    if ((view?.findViewById<EditText>(R.id.input)?.text.toString())
                            .trim().isEmpty()
                    ) {
                        view?.findViewById<ImageView>(R.id.imgv_alert)?.visibility =
                            View.VISIBLE
                        view?.findViewById<TextView>(R.id.tv_alert_or_info)?.apply {
                            text = getString(R.string.account_personal_modify_org_hint)
                        }
                        view?.findViewById<TextView>(R.id.tv_alert_or_info)?.let {
                            it.setTextColor(
                                ContextCompat.getColor(BaseApplication.instance, R.color.hint_color)
                            )
                        }
                    } else {
                        // The dialog stays open after this call, because closing it is left to the
                        // callback.
                        callback?.invoke(
                            true,
                            view?.findViewById<EditText>(R.id.input)?.text.toString()
                        )
                    }
                }
                else -> {
                }
            }

        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Requesting no title has to happen before the dialog receives its content, and
        // onCreateView runs before the inflated view is attached.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Since back presses and outside touches cannot close the dialog, the buttons and the
        // callback are the only way out.
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.account_common_dialog_input, container, false)
    }
}
