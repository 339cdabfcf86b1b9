/*
 * Shows a bottom-anchored confirmation dialog, which cannot be cancelled by back press or outside
 * touch, and reports a yes or no answer through resultCallback. onActivityCreated styles the
 * window and keeps the keyboard hidden. onViewCreated attaches this fragment as the click listener
 * of the close, cancel and ok views. onClick maps close and cancel to false and ok to true,
 * invokes the callback, then dismisses.
 */
package app.feedback.rating

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.common.util.setOnClickListenerSafe
import app.ui.click.touchDelegateHelperFor
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R

class RatingRedoDialog: DialogFragment(), View.OnClickListener {
    /**
     * Called before dismiss on each button click; when it is null the click is only logged and the
     * dialog still closes.
     */
    var resultCallback: ((ok: Boolean) -> Unit)? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Same window styling as the rating dialog, except that the soft keyboard is forced
        // hidden.
        dialog?.window?.apply {
            setBackgroundDrawable(null)
            setGravity(Gravity.BOTTOM)
            val layoutParams = attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = layoutParams
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            // The close icon and the cancel button behave the same: both report false.
            R.id.feedback_rating_redo_close_button, R.id.feedback_rating_redo_cancel_button -> {
                Logger.i(TAG, "on redo cancel button click")
                resultCallback?.invoke(false)
                dismiss()
            }
            R.id.feedback_rating_redo_ok_button -> {
                Logger.i(TAG, "on redo ok button click")
                resultCallback?.invoke(true)
                dismiss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.feedback_rating_redo_close_button)?.let {
            it.setOnClickListenerSafe(this@RatingRedoDialog)
        }
        view.findViewById<ImageView>(R.id.feedback_rating_redo_close_button)?.let {
            // Enlarges the close icon's touch area by 16 on each side.
            it.touchDelegateHelperFor(2)?.expandTouchArea(16f, 16f, 16f, 16f)
        }
        view.findViewById<TextView>(R.id.feedback_rating_redo_cancel_button)?.let {
            it.setOnClickListenerSafe(this@RatingRedoDialog)
        }
        view.findViewById<TextView>(R.id.feedback_rating_redo_ok_button)?.let {
            it.setOnClickListenerSafe(this@RatingRedoDialog)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside touches do not dismiss, so the callback is reached through the
        // button clicks.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.feedback_rating_redo_dialog_layout, container, false)
    }

    companion object {
        private const val TAG = "RatingRedoDialog"
    }
}
