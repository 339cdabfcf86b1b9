/*
 * Wraps the real-name authorization view. It binds the widgets once, fills the icon and title from
 * a ContentItem, and switches the agree button between loading and idle. Clicks on close,
 * next-step and reject are routed to the listeners given through the setters, and each listener is
 * cast to a concrete type to reach its fragment or wrapper. Reject builds a URL and shows a dialog
 * stored in mErrorDialog, which DismissDialogListener and OpenUrlListener dismiss later.
 */
package app.auth.ui

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.cashier.CashierSdk
import app.cashier.ViewWrapper
import app.page.CjPayPageConfig
import app.ui.verify.CenteredDialog
import authorization.model.ContentItem
import authorization.ui.AgreementClickListener
import authorization.ui.AuthCancelListener
import authorization.ui.AuthConfirmListener
import authorization.ui.AuthInfoCallback
import authorization.ui.RealNameAuthFragment
import cashier.flow.CashierUtils
import cashier.flow.ViewUtils
import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback
import com.android.ttcjpaysdk.view.TTCJPayRoundCornerImageView
import com.ss.android.tutoring.R

class AuthViewHolder(view: View) : ViewWrapper(view),
    View.OnClickListener {
  lateinit var closeImageView: ImageView
  lateinit var iconImageView: TTCJPayRoundCornerImageView
  lateinit var titleTextView: TextView
  lateinit var authTitleTextView: TextView
  lateinit var authInfoLayout: LinearLayout
  lateinit var userAgreementTextView: TextView
  lateinit var nextStepButton: TTCJPayCustomButton
  lateinit var progressLoading: ProgressBar
  lateinit var rejectTextView: TextView
  /**
   * Only assigned in the reject branch of onClick, so reading it before a reject click throws
   * UninitializedPropertyAccessException.
   */
  lateinit var mErrorDialog: CenteredDialog

  private var closeListener: CloseListener? = null

  /**
   * Has no members; onClick casts the stored listener to AuthConfirmListener, so the object passed
   * must also be one.
   */
  interface CloseListener

  private var nextStepListener: NextStepListener? = null

  /**
   * onClick casts the stored listener to AuthCancelListener to reach its fragment.
   */
  interface NextStepListener

  private var rejectListener: RejectListener? = null

  /**
   * onClick casts the stored listener to AgreementClickListener for its authResult, fragment and
   * wrapper.
   */
  interface RejectListener

  /**
   * Registers this holder on all three clickable views, so onClick tells them apart by view id.
   */
  init {
    view?.apply {
      closeImageView = findViewById(R.id.iv_close)
      iconImageView = findViewById(R.id.iv_icon)
      titleTextView = findViewById(R.id.tv_title)
      authTitleTextView = findViewById(R.id.tv_auth_title)
      authInfoLayout = findViewById(R.id.auth_info)
      userAgreementTextView = findViewById(R.id.tv_user_agreement)
      nextStepButton = findViewById(R.id.btn_next_step)
      progressLoading = findViewById(R.id.iv_loading)
      rejectTextView = findViewById(R.id.tv_reject)

      closeImageView.setOnClickListener(this@AuthViewHolder)
      nextStepButton.setOnClickListener(this@AuthViewHolder)
      rejectTextView.setOnClickListener(this@AuthViewHolder)
    }
  }

  fun setCloseListener(closeListener: CloseListener) {
    this.closeListener = closeListener
  }

  fun setNextStepListener(nextStepListener: NextStepListener) {
    this.nextStepListener = nextStepListener
  }

  fun setRejectListener(rejectListener: RejectListener) {
    this.rejectListener = rejectListener
  }

  /**
   * A null or empty url or title leaves the current image or text as it was instead of clearing
   * it.
   */
  fun bindContent(content: ContentItem) {
    var url = content.url
    if (!TextUtils.isEmpty(url)) {
      ViewUtils.loadImage(url, iconImageView)
    }
    var title = content.title
    if (!TextUtils.isEmpty(title)) {
      titleTextView.text = title
    }
  }

  /**
   * Blanks the button text while loading so only the spinner shows; false always restores the
   * agree string from resources.
   */
  fun setLoading(loading: Boolean) {
    if (loading) {
      progressLoading.visibility = View.VISIBLE
      nextStepButton.text = ""
    } else {
      progressLoading.visibility = View.GONE
      nextStepButton.text = context.resources.getString(R.string.tt_cj_pay_authorization_agree)
    }
  }

  /**
   * Subclasses supply onClick. Links are drawn without underline in the theme's agreement color,
   * or #155494 when none is set; Color.parseColor throws IllegalArgumentException on a malformed
   * theme string.
   */
  abstract class LinkSpan : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
      ds.isUnderlineText = false
      val config: CjPayPageConfig = CjPayPageConfig.getInstance()
      var agreementColor = Color.parseColor("#155494")

      val agreementTextColorStr: String =
        config.getThemeConfig()?.agreementTextStyle?.textColor?:""
      if (!TextUtils.isEmpty(agreementTextColorStr)) {
        agreementColor = Color.parseColor(agreementTextColorStr)
      }
      ds.color = agreementColor
    }
  }


  override fun onClick(v: View?) {
    // Proceeds only when ViewUtils.isFastClick returns true; a null view matches no branch.
    if (!ViewUtils.isFastClick()) {
      return
    }
    when (v?.id) {
      R.id.iv_close -> {
        // Without a close listener nothing happens; otherwise content is hidden before AUTH_CANCEL
        // is reported, if the SDK has a realNameCallback.
        closeListener?.let {
          (it as AuthConfirmListener).fragment.setContentVisible(false)
          CashierSdk.getInstance()?.realNameCallback?.onAuthResult(
              TTCJPayRealNameAuthCallback.AuthResult.AUTH_CANCEL)
        }
      }
      R.id.btn_next_step -> {
        // The spinner is shown even when no next-step listener is set; AuthInfoCallback receives
        // the createAuthorization result.
        setLoading(true)
        nextStepListener?.let {
          val fragment = (it as AuthCancelListener).fragment
          fragment.presenter.createAuthorization(AuthInfoCallback(fragment))
        }
      }
      R.id.tv_reject -> {
        rejectListener?.let {
          // A missing agreement URL parses as an empty Uri, so merchant m and app a give
          // "?merchant_id=m&app_id=a&service=122".
          val uri = Uri.parse((it as AgreementClickListener).authResult?.authorizationAgreementInfo?.notAgreementUrl ?: "")
          val uriBuilder = uri.buildUpon()
          uriBuilder.appendQueryParameter("merchant_id",
              it.fragment.getStringParam("key_merchant_id"))
          uriBuilder.appendQueryParameter("app_id",
              it.fragment.getStringParam("key_app_id"))
          uriBuilder.appendQueryParameter("service", "122")
          // Without a wrapper no dialog is shown; the built URL goes to OpenUrlListener for the
          // bottom button.
          val wrapper = it.wrapper ?: return@let
          val url = uriBuilder.toString()

          val message = wrapper.context.resources.getString(R.string.tt_cj_pay_not_real_name_info)
          val title = ""
          val topButtonText =
            wrapper.context.resources.getString(R.string.tt_cj_pay_authorization_neglect)
          val bottomButtonText =
            wrapper.context.resources.getString(R.string.tt_cj_pay_authorization_cancel)
          val closeListener = DismissDialogListener(wrapper)
          val bottomButtonListener = OpenUrlListener(wrapper, url)
          val topButtonListener = NoOpClickListener
          if (wrapper.context != null) {
            // Restores the agree button before the dialog covers it.
            wrapper.setLoading(false)
            // The context must be an Activity for this cast; all three button colors use the same
            // blue resource.
            wrapper.mErrorDialog = CashierUtils.createCommonDialog(
              wrapper.context as Activity, message, title, topButtonText, bottomButtonText, "",
              closeListener, bottomButtonListener, topButtonListener,
              0, 0,
              wrapper.context.resources.getColor(R.color.tt_cj_pay_color_new_blue),
              false,
              wrapper.context.resources.getColor(R.color.tt_cj_pay_color_new_blue),
              false,
              wrapper.context.resources.getColor(R.color.tt_cj_pay_color_new_blue),
              false,
              R.style.TT_CJ_Pay_Dialog_With_Layer
            )
            wrapper.mErrorDialog.show()
          }
        }
      }
    }
  }
}
