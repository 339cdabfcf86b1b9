/*
 * Shows a bottom-anchored dialog that cannot be cancelled by back press or outside touch, and
 * collects a free-text rating comment for an order. newInstance checks the rating type and stores
 * the order id and type in the arguments, and onCreate reads them back. onActivityCreated styles
 * the window and creates the presenter, and onViewCreated wires the clicks and a 200-character
 * limit with a live counter. A submit click hands the order id, the type, the current text and the
 * selection listener to the presenter.
 */
package app.feedback.rating

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.common.util.setOnClickListenerSafe
import app.ui.click.touchDelegateHelperFor
import com.bytedance.common.utility.Logger
import com.fenrozo.common.uistandard.loading.CommonLoadingView
import com.ss.android.tutoring.R
import com.ss.android.tutoring.detail.feedback.RatingDialogPresenter

class RatingDialog : DialogFragment(), View.OnClickListener, TextWatcher, RatingView {
    /**
     * Defaults to 1, the same fallback onCreate uses; newInstance lets only 1 or 2 through.
     */
    private var ratingType = 1;
    private var orderId: Long = 0;
    /**
     * Created in onActivityCreated and null until then, so a presenter?. call made earlier does
     * nothing.
     */
    private var presenter: RatingDialogPresenter? = null
    /**
     * Held only in memory, not in the arguments bundle, and passed to the presenter on submit.
     */
    private var selectionListener: RatingSelectionListener? = null
    /**
     * Does nothing when the fragment has no view, for example before onCreateView or after the
     * view is destroyed.
     */
    fun hideLoading() {
        view?.findViewById<CommonLoadingView>(R.id.loading_view)?.let {
            it.setLoading(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setSelectionListener(selectionListener: RatingSelectionListener?) {
        this.selectionListener = selectionListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or keys fall back to order id 0 and rating type 1.
        orderId = arguments?.getLong(KEY_RATING_ORDER_ID, 0) ?: 0
        ratingType = arguments?.getInt(KEY_RATING_TYPE, 1) ?: 1
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window is styled here, after the dialog exists: no background drawable, anchored at
        // the bottom, full width and content height, with the keyboard shown when it opens.
        dialog?.window?.apply {
            setBackgroundDrawable(null)
            setGravity(Gravity.BOTTOM)
            val layoutParams = attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = layoutParams
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }

        // The presenter receives this fragment as its RatingView and is asked to load labels for
        // the stored rating type.
        presenter = RatingDialogPresenter(this)
        presenter?.loadLabels(ratingType)
    }

    /**
     * The counter text is built from numbers rather than a string resource.
     */
    @SuppressLint("SetTextI18n")
    override fun afterTextChanged(editable: Editable?) {
        // Typing 37 characters shows "37/200". Clearing the field hides the counter and empties
        // it. The LengthFilter keeps the count at 200 or below.
        editable?.apply {
            if (editable.isNotEmpty()) {
                view?.findViewById<TextView>(R.id.feedback_rating_edit_indicator)?.setVisibility(View.VISIBLE)
                view?.findViewById<TextView>(R.id.feedback_rating_edit_indicator)?.setText("$length/$MAX_RATING_TEXT_LENGTH")
            } else {
                view?.findViewById<TextView>(R.id.feedback_rating_edit_indicator)?.setVisibility(View.GONE)
                view?.findViewById<TextView>(R.id.feedback_rating_edit_indicator)?.setText("")
            }
        }
    }

    /**
     * Required by TextWatcher; only afterTextChanged does any work.
     */
    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Close dismisses without submitting. Submit leaves the dialog open and passes null text if
     * the edit field is not found.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.feedback_rating_close_button -> {
                Logger.i(TAG, "on close button click")
                dismiss()
            }
            R.id.feedback_rating_submit_button -> {
                Logger.i(TAG, "on submit button click")
                presenter?.submitRating(orderId, ratingType, view?.findViewById<EditText>(R.id.feedback_rating_edit_text)?.text?.toString(), selectionListener)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.feedback_rating_close_button)?.let {
            it.setOnClickListenerSafe(this)
        }
        view.findViewById<ImageView>(R.id.feedback_rating_close_button)?.let {
            // Enlarges the close icon's touch area by 16 on each side.
            it.touchDelegateHelperFor(1)?.expandTouchArea(16f, 16f, 16f, 16f)
        }
        view.findViewById<EditText>(R.id.feedback_rating_edit_text)?.let {
            // Caps input at MAX_RATING_TEXT_LENGTH, which keeps the counter within its maximum.
            it.filters = arrayOf(InputFilter.LengthFilter(MAX_RATING_TEXT_LENGTH))
        }
        view.findViewById<EditText>(R.id.feedback_rating_edit_text)?.let {
            it.addTextChangedListener(this)
        }
        // Routes the submit button through onClick, so both buttons share one dispatch by view id.
        view.findViewById<TextView>(R.id.feedback_rating_submit_button)?.let { it.setOnClickListenerSafe { onClick(it) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title feature is requested before the layout is inflated. Back presses and outside
        // touches are turned off, so the close button is the dialog's own way out.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.feedback_rating_dialog_layout, container, false)
    }

    companion object {
        private const val TAG = "RatingDialog"
        private const val MAX_RATING_TEXT_LENGTH = 200
        private const val KEY_RATING_ORDER_ID = "KEY_RATING_ORDER_ID"
        private const val KEY_RATING_TYPE = "KEY_RATING_TYPE"

        fun newInstance(orderId: Long, ratingType: Int): RatingDialog {
            val theDialog = RatingDialog()
            // Any type other than 1 or 2 throws IllegalArgumentException before the bundle is
            // built.
            if (ratingType != 1 && ratingType != 2) {
                throw IllegalArgumentException("illegal rating type good/bad")
            }
            val bundle = Bundle()
            bundle.putLong(KEY_RATING_ORDER_ID, orderId)
            bundle.putInt(KEY_RATING_TYPE, ratingType)
            theDialog.arguments = bundle
            return theDialog
        }
    }
}
