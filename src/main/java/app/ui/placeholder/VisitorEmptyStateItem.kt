/*
 * Supplies the empty status shown to guests. Instead of the passed msg, it shows a fixed line: a
 * clickable link in the brand colour, then a trailing phrase in the text03 colour. Tapping the
 * link runs LoginRedirectAction, which logs the click and opens the login page. Margins are
 * handled as in the other status items, with non-zero values wrapping the root and offsetting the
 * icon or the text. Retry binding is switched off.
 */
package app.ui.placeholder

import android.content.Intent
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.common.threads.SpanTextBuilder
import app.base.ContextHolder
import app.loadsir.core.BaseLoadStatus
import app.loadsir.core.LoadStatusView
import a.r.a.track.TrackEvent
import app.router.Router
import app.common.util.CommonUtils
import com.ss.android.tutoring.R

class VisitorEmptyStateItem(
    private val iconTopMargin: Int,
    private val buttonBottomMargin: Int
) : BaseLoadStatus() {

    override val shouldBindRetry: Boolean get() {
        return false
    }

    override val layoutId: Int get() {
        return R.layout.context_visitor_load_empty
    }

    override fun onShow(holder: LoadStatusView, msg: String) {
        val imageView: ImageView = holder.findViewById(R.id.iv_icon)
        val textView: TextView = holder.findViewById(R.id.text)
        // Without LinkMovementMethod the clickable span would render but never receive taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        // The first span calls LoginRedirectAction when tapped, and the second span is only
        // coloured text.
        val builder = SpanTextBuilder().apply {
            appendClickable(
                "登录/注册", CommonUtils.getColorById(R.color.text_brand), LoginRedirectAction
            )
            appendColored(" 查看我的问题", CommonUtils.getColorById(R.color.text03))
        }
        textView.text = builder.builder
        val root: LinearLayout = holder.findViewById(R.id.root_view)
        if (iconTopMargin != 0) {
            root.apply {
                val params = layoutParams
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams = params
            }
            imageView.apply {
                val lp = layoutParams
                if (lp is LinearLayout.LayoutParams) {
                    (lp as? LinearLayout.LayoutParams)?.apply {
                        topMargin = iconTopMargin
                    }
                    imageView.layoutParams = lp
                }
            }
        }
        if (buttonBottomMargin != 0) {
            root.apply {
                val params = layoutParams
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams = params
            }
            // The bottom margin goes on the text view, which holds the link.
            textView.apply {
                val lp = layoutParams
                if (lp is LinearLayout.LayoutParams) {
                    (lp as? LinearLayout.LayoutParams)?.apply {
                        bottomMargin = buttonBottomMargin
                    }
                    textView.layoutParams = lp
                }
            }
        }
        holder.setStatusImage(R.id.iv_icon)
    }

    // Opens the login page when the guest taps the login link.
    object LoginRedirectAction : () -> Unit {

        /**
         * Each tap logs the click event first, then opens the route, so the event is recorded even
         * when the login page is already open.
         */
        override fun invoke() {
            //埋点
            CommonUtils.logTrackEvent(TrackEvent.of("guest_login_request_click"))
            CommonUtils.logDebug("onClick")
            //路由
            val route = Router.route(ContextHolder.context!!, "//account/login")
            // All three origin extras are sent as false, so the login page gets explicit values
            // for these keys.
            route.intent.putExtra("is_from_login_step", false)
            route.intent.putExtra("is_from_ask_teacher", false)
            route.intent.putExtra("is_from_intercept", false)
            // NEW_TASK is needed to start an activity from a context that is not an activity.
            // CLEAR_TOP with SINGLE_TOP reuses a login activity already on the stack and removes
            // those above it, rather than stacking a second one.
            route.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            route.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            route.intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            route.open()
        }
    }
}
