/*
 * Bottom sheet offering a call-now action and a close action, forwarding each click to an optional
 * TutorCallListener. onCreateView inflates the layout, and onViewCreated sets the root's
 * background drawable and attaches one shared click listener to both buttons. The listener
 * dispatches by view id and never dismisses the sheet itself, so the TutorCallListener decides
 * what follows either click.
 */
package app.tutor.call

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.common.util.setOnClickListenerSafe
import com.ss.android.tutoring.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class TutorCallDialog : BottomSheetDialogFragment() {

    /**
     * When null, button clicks do nothing.
     */
    var listener: TutorCallListener? = null

    /**
     * Shared by both buttons; any other view id is ignored.
     */
    private val clickListener = View.OnClickListener { view ->
        when (view?.id) {

            R.id.tutor_close_dialog_btn -> {
                listener?.onClose()
            }

            R.id.tutor_immediately_call_btn -> {
                listener?.onCallNow()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The layout must contain tutor_call_dialog as a LinearLayout, because its background is
        // set without a null check.
        val dialogRootView = view.findViewById<LinearLayout>(R.id.tutor_call_dialog)
        dialogRootView.background = resources.getDrawable(R.drawable.tutor_detail_dialog_bg)
        view.findViewById<ImageView>(R.id.tutor_close_dialog_btn)?.let {
            it.setOnClickListenerSafe(clickListener)
        }
        view.findViewById<TextView>(R.id.tutor_immediately_call_btn)?.let {
            it.setOnClickListenerSafe(clickListener)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tutor_detail_use_phone_answer_dialog, container)
    }

    /**
     * 点击对话框事件
     */
    interface TutorCallListener {
        /**
         * 点击立即通话
         */
        fun onCallNow()

        /**
         * 点击关闭对话框
         */
        fun onClose()
    }
}
