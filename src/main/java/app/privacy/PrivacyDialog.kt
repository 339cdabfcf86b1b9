/*
 * Shows a consent dialog that cannot be cancelled and must be answered with one of two buttons.
 * onCreate builds the text with two clickable links, one to the user agreement and one to the
 * privacy policy. It sizes the scroll area and the window from the screen width, and hands the
 * user's choice to the hosting SplashActivity when the context is one.
 */
package app.privacy

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.ScrollView
import android.widget.TextView
import app.base.BaseApplication
import app.common.util.setOnClickListenerSafe
import com.fenrozo.business.main.splash.SplashActivity
import com.ss.android.tutoring.R

class PrivacyDialog(val mContext: Context) : Dialog(mContext) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val screenWidth = context.resources.displayMetrics.widthPixels
        setContentView(R.layout.main_privacy_dialog_layout)
        findViewById<ScrollView>(R.id.privacy_dialog_content_scroll_view)?.let {
            // Height is 272/360 of the screen width, so a 1080 px wide screen gives 816 px.
            it.layoutParams.height = screenWidth * 272 / 360
        }
        findViewById<TextView>(R.id.privacy_dialog_content)?.let { contentView ->
            val ssb = SpannableStringBuilder()
            ssb.append("请充分阅读并理解")

            // Each link carries both a click span and the brand color over its whole text, and is
            // appended between plain sentences.
            val userAgreement = SpannableStringBuilder("《用户协议》").apply {
                var length = length
                setSpan(
                    UserAgreementSpan(this@PrivacyDialog),
                    0,
                    length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                length = this.length
                setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.brand_color)),
                    0,
                    length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            ssb.append(userAgreement)
            ssb.append("和")
            val privacyPolicy = SpannableStringBuilder("《隐私政策》").apply {
                var length = length
                setSpan(
                    PrivacyPolicySpan(this@PrivacyDialog),
                    0,
                    length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                length = this.length
                setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.brand_color)),
                    0,
                    length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            ssb.append(privacyPolicy)
            ssb.append("如您同意，请点击下方按钮开始接受我们的服务。如您未满14周岁，请通知您的监护人阅读并同意隐私政策中的“儿童特别条款”。")

            // Two line breaks separate the notice from the numbered list.
            ssb.append("\n\n")
            val content = "1. 在仅浏览时，我们可能会申请系统设备权限收集设备信息、日志信息，用于安全风控。\n" +
                    "2. 您使用发布图片、视频功能时，我们可能会申请相机、相册权限。\n" +
                    "3. 上述权限均不会默认或强制开启收集信息。\n"
            ssb.append(content)

            contentView.text = ssb
            // LinkMovementMethod routes touches on the text to the ClickableSpans; without it the
            // links would not react.
            contentView.movementMethod = LinkMovementMethod()
        }
        findViewById<TextView>(R.id.privacy_dialog_agree_button)?.run {
            setOnClickListenerSafe {
                // Dismisses before handing over; when the context is not a SplashActivity, either
                // button just closes the dialog.
                dismiss()
                (mContext as? SplashActivity)?.initApplication()
            }
        }
        findViewById<TextView>(R.id.privacy_dialog_reject_button)?.run {
            setOnClickListenerSafe {
                dismiss()
                (mContext as? SplashActivity)?.exitApp()
            }
        }

        // With both settings off, back presses and outside touches cannot close the dialog, so the
        // buttons are the only way the user can close it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        window?.let { window ->
            window.setBackgroundDrawable(null)
            window.setGravity(Gravity.CENTER)
            // With density 3, 40dp rounds to 120 px, so a 1080 px screen gives an 840 px wide
            // window; the height follows the content.
            window.attributes = window.attributes.apply {
                // 左右各留 40dp 边距
                width = screenWidth - (BaseApplication.instance.resources.displayMetrics.density * 40 + 0.5F).toInt() * 2
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

}
