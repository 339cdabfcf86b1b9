/*
 * Shows a feedback screen whose toolbar back icon closes the activity and whose copy text view
 * puts an account string on the clipboard and confirms with a toast. A global layout listener
 * keeps a background view as wide as the message block plus a small left inset, re-checking on
 * every layout pass.
 */
package com.ss.android.tutoring.detail.feedback

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseApplication
import app.base.ui.BaseActivity
import app.common.util.CommonUtils
import app.ui.toast.ToastUtils
import com.bytedance.common.utility.Logger
import com.fenrozo.common.uistandard.toolbar.CommonToolBar
import com.ss.android.tutoring.R

class FeedbackActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.feedback_activity_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<CommonToolBar>(R.id.toolbar).setLeftIconClick {
            finish()
        }
        findViewById<ConstraintLayout>(R.id.feedback_layout).run {
            // Runs after every layout pass, so the background keeps tracking the message
            // block's width as it changes, widened by a 4dp left inset.
            viewTreeObserver.addOnGlobalLayoutListener {
                // Both views are looked up again on each pass instead of being cached, so the
                // listener always reads the current width.
                val messageLayout = this@FeedbackActivity.findViewById<LinearLayout>(R.id.feedback_message_layout)
                val width = messageLayout.width
                val displayMetrics =
                    BaseApplication.instance.resources.displayMetrics
                // Converts 4dp to pixels with round-to-nearest; at density 2.75 this gives 11 +
                // 0.5 = 11.5, truncated to 11px.
                val left = (4 * displayMetrics.density + 0.5f).toInt()
                val widthWithLeftPadding = width + left
                val bg = this@FeedbackActivity.findViewById<View>(R.id.feedback_message_layout_bg)
                // Writing only when the width differs matters because requestLayout triggers
                // another layout pass and fires this listener again. Once the widths match, the
                // loop stops.
                if (bg.layoutParams.width != widthWithLeftPadding) {
                    bg.layoutParams.width = widthWithLeftPadding
                    bg.requestLayout()
                }
                Logger.i(TAG, "viewTreeObserver onDraw messageLayout.width=$width, bg.width=${widthWithLeftPadding}")
            }
        }
        val textView = findViewById<TextView>(R.id.feedback_copy_text)
        CommonUtils.setOnClickListenerSafe(textView, CopyClickListener)
    }

    /**
     * A stateless singleton implementing the function type, so it can be passed where a (View) ->
     * Unit click handler is expected.
     */
    object  CopyClickListener : (View) -> Unit {
        override fun invoke(view: View) {
            CommonUtils.copyToClipboard(
                "sample_account",
                null,
                1
            )
            ToastUtils.show(BaseApplication.instance.resources.getString(R.string.feedback_account_copy))
        }
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {
        private val TAG = FeedbackActivity::class.java.simpleName
    }

}
