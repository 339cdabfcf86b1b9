/*
 * Shows a full-screen dialog that slides in from the bottom, with one inflated row per complaint
 * option. The user checks one row and, for editable options, may type text; submit then reports
 * the choice through onSubmit. Rows are added to itemViews in options order, and each row's radio
 * button is appended to group.radioButtons. As long as every row has a radio button, one index
 * picks the same row in radioButtons, options and itemViews. RadioCheckListener writes
 * selectedIndex and enables submit, and submit reads it back. The KeyboardDetector built in
 * onCreate is re-attached in show and detached in dismiss.
 */
package app.feedback.complaint

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.BaseApplication
import app.base.ui.KeyboardListener
import app.common.touch.TouchDelegateBuilder
import app.util.ViewUtils
import app.util.DensityUtils
import app.common.util.setOnClickListenerSafe
import app.ui.click.wrapClickListener
import app.ui.toast.ToastUtils
import com.fenrozo.common.uistandard.imageview.PressImageView
import com.fenrozo.common.utility.ui.KeyboardDetector
import com.ss.android.tutoring.R

class ComplainDialog(
    val activityContext: Context,
    var title: String?,
    var options: List<ComplaintOption>,
    val onSubmit: ((ComplaintResult?) -> Unit)?,
    val onDismissed: (() -> Unit)?
) : Dialog(activityContext, R.style.CustomDialogStyle), KeyboardListener {

    /**
     * Assigned in onCreate; Dialog.show runs onCreate on first show before returning, so show and
     * dismiss find it initialized.
     */
    lateinit var keyboardDetector: KeyboardDetector
    /**
     * Row views in options order; submit and RadioCheckListener fetch a row's EditText by option
     * index.
     */
    var itemViews: MutableList<View> = mutableListOf()
    /**
     * Index of the checked option, written by RadioCheckListener; while null, submit reports null.
     */
    var selectedIndex: Int? = null

    /**
     * Shared by every row's RadioCheckListener, which unchecks the other buttons to keep a single
     * selection.
     */
    val group = RadioButtonGroup()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = LayoutInflater.from(context)
        setContentView(
            inflater.inflate(
                R.layout.solution_complain_dialog_content,
                null
            ),
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // Window width and height are forced to MATCH_PARENT so the dialog fills the screen, and
        // ADJUST_PAN pans the window for the keyboard instead of resizing it.
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = lp
        window?.setWindowAnimations(R.style.DialogBottomInStyle)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<ScrollView>(R.id.sv_root).isHorizontalScrollBarEnabled = false
        findViewById<ScrollView>(R.id.sv_root).isVerticalScrollBarEnabled = false
        options.forEachIndexed { index, option ->
            val view = LayoutInflater.from(context)
                .inflate(R.layout.solution_feedback_dialog_item, null)
            // Only rows that have a radio button join the group, so a row without one would shift
            // the group's indices away from options.
            val justPleaseSubmitReport = view.findViewById<RadioButton>(R.id.radio_btn)
            if (justPleaseSubmitReport != null) {
                group.radioButtons.add(justPleaseSubmitReport)
                justPleaseSubmitReport.setOnClickListenerSafe(RadioCheckListener(group))
                // The no-op listener makes the row clickable, so taps on it are consumed there;
                // the touch delegate then grows its hit area by 8 on each side inside
                // ll_container.
                view.setOnClickListenerSafe { }

                TouchDelegateBuilder.attach(
                    view, findViewById<LinearLayout>(R.id.ll_container)
                ).expandBy(8f, 8f, 8f, 8f)
            }
            // Pixel width of the reason text, used to place the max-length hint; stays 0 if the
            // row has no tv_reason.
            var tagWidth = 0f
            view.findViewById<TextView>(R.id.tv_reason)?.run {
                val paint: Paint = paint
                tagWidth = paint.measureText(option.text)
                text = option.text
            }
            // Only a positive maxLength shows a hint; null or 0 shows none.
            option.maxLength?.takeIf { it > 0 }?.let { maxLength ->
                val maxLengthText =
                    context.getString(R.string.solution_feedback_max_length, maxLength.toString())
                // Show the hint on its own line when it does not fit next to the reason text
                if (view.findViewById<TextView>(R.id.tv_tip).paint.measureText(maxLengthText) + tagWidth >= DensityUtils.getScreenWidth(context) - (BaseApplication.instance.resources.displayMetrics.density * 76 + 0.5f).toInt()) {
                    // The limit is screen width minus 76dp, rounded: on a 1080px screen at density
                    // 3 that is 1080 - 228 = 852, so a 500px reason plus a 400px hint (900) moves
                    // the hint to tv_tip_2.
                    view.findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_tip_2).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_tip_2).text = maxLengthText
                } else {
                    view.findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_tip_2).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_tip).text = maxLengthText
                }
            }

            if (option.editable == true) {
                val editText = view.findViewById<EditText>(R.id.et_reason)
                editText?.visibility = View.VISIBLE
                when {
                    // initialText wins; the hint is set only when there is no initial text.
                    !option.initialText.isNullOrEmpty() -> editText?.setText(option.initialText)
                    !option.hint.isNullOrEmpty() -> editText?.hint = option.hint
                }
                // The field starts unfocusable so tapping it cannot open the keyboard before its
                // row is checked; RadioCheckListener makes only the checked row's field focusable.
                editText?.isFocusable = false
                val color = ContextCompat.getColor(
                    BaseApplication.instance,
                    R.color.text03
                )
                editText.setOnClickListenerSafe(
                    wrapClickListener(OptionClickAction(view, option, this@ComplainDialog))
                )
                editText.addTextChangedListener(
                    OptionTextWatcher(
                        color,
                        view,
                        option,
                        this@ComplainDialog
                    )
                )
            }
            itemViews.add(view)
            findViewById<LinearLayout>(R.id.ll_container).addView(
                view,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // 16dp converted to pixels with rounding, e.g. density 3 gives 48.5, truncated
                    // to 48.
                    bottomMargin = (BaseApplication.instance.resources.displayMetrics.density * 16 + 0.5f).toInt()
                })
        }

        // RadioCheckListener casts this back to ComplainSelectionTarget to reach the dialog.
        group.listener = ComplainSelectionTarget(this@ComplainDialog)
        // Stays disabled until a radio button is checked.
        findViewById<TextView>(R.id.tv_submit).isEnabled = false
        findViewById<PressImageView>(R.id.iv_close).setOnClickListenerSafe(wrapClickListener {
            dismiss()
        })
        // The close icon's hit area grows by 48 on each side inside the title bar.
        TouchDelegateBuilder.attach(
            findViewById<PressImageView>(R.id.iv_close),
            this@ComplainDialog.findViewById<FrameLayout>(R.id.fl_title_bar)
        ).expandBy(48f, 48f, 48f, 48f)
        findViewById<TextView>(R.id.tv_skip).setOnClickListenerSafe(wrapClickListener {
            dismiss()
        })
        findViewById<TextView>(R.id.tv_submit).setOnClickListenerSafe(wrapClickListener {
            // The dialog closes even when submit rejects over-long text and reports null.
            submit()
            dismiss()
        })
        // Makes the content area clickable so taps inside it are consumed there.
        findViewById<LinearLayout>(R.id.ll_child).setOnClickListenerSafe {}

        // activityContext must be an Activity, or the cast throws ClassCastException.
        keyboardDetector = KeyboardDetector(activityContext as Activity)
        keyboardDetector.addStateListener(this)
    }

    override fun dismiss() {
        super.dismiss()
        keyboardDetector.removeLayoutListener()
    }

    override fun show() {
        super.show()
        keyboardDetector.refreshLayoutListener()
    }

    /**
     * Height changes are ignored; only hiding is handled.
     */
    override fun onKeyboardChanged(keyboardHeight: Int, screenHeight: Int) {
    }

    override fun onKeyboardHidden() {
        // Collapses the spacer; the scroll to top is posted so it runs after the relayout.
        findViewById<Space>(R.id.space).layoutParams.height = 0
        findViewById<Space>(R.id.space).requestLayout()
        findViewById<Space>(R.id.space).post {
            findViewById<ScrollView>(R.id.sv_root).smoothScrollTo(0, 0)
        }
    }

    /**
     * Hides the keyboard and then calls onSubmit exactly once. The result is null when nothing is
     * checked, when the index is out of range, or when the text is too long. A null maxLength
     * means no limit, because it falls back to Int.MAX_VALUE. With maxLength 50, 51 characters
     * show a toast and report null. Otherwise the result pairs the option id with the row's
     * EditText text.
     */
    fun submit() {
        ViewUtils.hideKeyboard(this)
        selectedIndex?.takeIf { it < options.size }
            ?.let { index ->
                val option = options[index]
                val editText = itemViews[index].findViewById<EditText>(R.id.et_reason)
                if (editText.text.length > (option.maxLength ?: Int.MAX_VALUE)) {
                    ToastUtils.show(
                        BaseApplication.instance,
                        context.getString(R.string.solution_feedback_toast_max_wrods, "${option.maxLength}")
                    )
                    onSubmit?.invoke(null)
                    return
                }
                onSubmit?.invoke(
                    ComplaintResult(
                        optionId = option.id,
                        optionText = editText.text.toString()
                    )
                )
            }
            ?: onSubmit?.invoke(null)
    }

    override fun isCancelableOutside(): Boolean {
        return true
    }
}
