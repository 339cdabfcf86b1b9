/*
 * Drives a real-name authorization screen. It queries the user's authorization info, then either
 * finishes the activity with a toast or fills an AuthViewHolder with proposal text, check-marked
 * rows and tappable agreement titles. initViews builds the holder and registers for ErrorEvent.
 * initData uses those views, so it must run after initViews. Confirm, next-step and reject actions
 * go to listener objects that receive this fragment and the raw response. setContentVisible(false)
 * finishes the activity once its animation ends, and showAuthDialog keeps the latest dialog in a
 * field so button handlers can dismiss it.
 */
package authorization.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import authorization.model.AuthorizationResult
import authorization.model.ContentItem
import app.auth.request.AuthRequester
import app.auth.ui.AuthViewHolder
import app.auth.ui.UserAgreementSpan
import app.cashier.BaseFragment
import app.cashier.CashierSdk
import com.android.ttcjpaysdk.authorization.activity.TTCJPayRealNameAuthActivity
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView
import com.ss.android.tutoring.R
import app.util.DensityUtils
import app.event.ErrorEvent
import app.eventbus.Event
import app.eventbus.EventBus
import app.eventbus.Subscriber
import app.network.callback.Cancelable
import app.network.callback.JsonCallback
import org.json.JSONObject
import cashier.flow.CashierUtils
import cashier.flow.ViewUtils
import app.ui.verify.CenteredDialog

class RealNameAuthFragment : BaseFragment(), Subscriber {
    /**
     * Limits EventBus delivery to ErrorEvent. onEvent still checks the type before acting.
     */
    override fun subscribedEvents(): Array<Class<out Event>>? {
        return arrayOf(ErrorEvent::class.java)
    }

    /**
     * Created in initData from the merchant and app id params. onDestroy cancels its pending
     * requests.
     */
    lateinit var presenter: AuthRequester

    /**
     * The panel that setContentVisible animates in and out. It is looked up in initViews.
     */
    lateinit var contentLayout: FrameLayout


    /**
     * Wraps the screen's views over contentLayout. AuthInfoCallback also turns its loading state
     * off.
     */
    lateinit var realNameAuthWrapper: AuthViewHolder
    lateinit var loadingView: TTCJPayTextLoadingView

    /**
     * Holds the last dialog built by showAuthDialog. Button handlers dismiss it through this
     * field, so a newer call replaces the reference.
     */
    var dialog: CenteredDialog? = null

    override fun initViews(contentView: View) {
        // Registered here and unregistered in onDestroyView, so ErrorEvent reaches onEvent only
        // while the view exists.
        EventBus.register(this)
        contentLayout = contentView.findViewById(R.id.tt_cj_pay_content_layout)
        loadingView = contentView.findViewById(R.id.tt_cj_pay_loading_view)
        val rootLayout: ViewGroup = contentView.findViewById(R.id.tt_cj_pay_root_layout)
        // The holder wraps contentLayout, so it has to be created after that lookup.
        realNameAuthWrapper = AuthViewHolder(contentLayout!!)
    }

    override fun bindListeners(rootView: View?) {
    }

    /**
     * Requires initViews to have set loadingView and realNameAuthWrapper. The query result decides
     * whether the screen is shown or the activity closes.
     */
    override fun initData() {
        // Both ids come from the fragment's string params and configure the requester used for the
        // query.
        val merchantId: String = getStringParam("key_merchant_id")
        val appId: String = getStringParam("key_app_id")
        presenter = AuthRequester(merchantId, appId)
        // Paired with the a() call made at the start of each query callback below.
        loadingView!!.c()

        presenter.queryAuthInfo(object : JsonCallback {
            override fun onError(jo: JSONObject?) {
                loadingView!!.a()
                // A request error only shows a toast and leaves the activity open. The failure
                // branch of onSuccess, by contrast, also finishes it.
                ViewUtils.showToast(activity, activity.getString(R.string.tt_cj_pay_network_error))
            }

            override fun onSuccess(jo: JSONObject?) {
                loadingView!!.a()
                // Fields start as an empty code and zero flags, so a missing response object lands
                // in the non-UM0000 branch.
                val authorizationResult: AuthorizationResult = AuthorizationResult()
                jo?.optJSONObject("response")?.let {
                    authorizationResult.code = it.optString("code")
                    authorizationResult.msg = it.optString("msg")
                    authorizationResult.isAuthorize = it.optInt("is_authorize")
                    authorizationResult.isAuth = it.optInt("is_auth")
                    val proposeInfo: JSONObject? = it.optJSONObject("authorization_agreement_info")
                    authorizationResult.authorizationAgreementInfo.parse(proposeInfo)
                }

                // Checks run in this order: the code must be UM0000; then is_authorize 1 closes
                // with an already-authorized toast; then is_auth 0 closes with a not-verified
                // toast. The screen is built only when is_authorize is not 1 and is_auth is not 0.
                if ("UM0000" == authorizationResult.code) {
                    if (authorizationResult.isAuthorize == 1) { //已授权
                        ViewUtils.showToast(activity, activity.getString(R.string.tt_cj_pay_already_authorize))
                        activity?.finish()
                    } else {
                        if (authorizationResult.isAuth == 0) { //未实名认证
                            ViewUtils.showToast(activity, activity.getString(R.string.tt_cj_pay_un_real_name))
                            activity?.finish()
                        } else {
                            // Content from business_brief_info is bound first. proposeDesc
                            // replaces the holder's title text only when it is non-empty.
                            realNameAuthWrapper!!.bindContent(authorizationResult.authorizationAgreementInfo!!.businessBriefInfo)
                            if (!TextUtils.isEmpty(authorizationResult.authorizationAgreementInfo!!.proposeDesc)) {
                                realNameAuthWrapper!!.authTitleTextView!!.text = authorizationResult.authorizationAgreementInfo!!.proposeDesc
                            }
                            val proposeContents: MutableList<String> = authorizationResult.authorizationAgreementInfo!!.proposeContents
                            val proposeContentsSize: Int = proposeContents.size
                            val iterator: Iterator<String> = proposeContents.iterator()

                            // Adds one row per proposeContents entry, in list order, to
                            // authInfoLayout. An empty list adds no rows.
                            while (iterator.hasNext()) {
                                val proposeContent = iterator.next();

                                //1.描述最外层
                                val descLayout = RelativeLayout(realNameAuthWrapper!!.context)

                                //2.描述左侧对号
                                val preImageViewParams = RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                                // The 3dp top and bottom margins pad the row around an icon capped
                                // at 12dp.
                                preImageViewParams.topMargin = DensityUtils.dpToPx(3f, realNameAuthWrapper!!.context)
                                preImageViewParams.bottomMargin = DensityUtils.dpToPx(3f, realNameAuthWrapper!!.context)

                                //3.描述右侧文案
                                val descTextViewParams = RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                                // No RelativeLayout rule places the text, so this 20dp left margin
                                // alone puts it past the icon. With the icon at most 12dp wide,
                                // about 8dp stays between them.
                                descTextViewParams.leftMargin = DensityUtils.dpToPx(20f, realNameAuthWrapper!!.context)

                                val preImageView = ImageView(realNameAuthWrapper!!.context)
                                preImageView.setImageResource(R.drawable.tt_cj_pay_icon_authorization_correct)
                                preImageView.maxWidth = DensityUtils.dpToPx(12f, preImageView.context)
                                preImageView.maxHeight = DensityUtils.dpToPx(12f, preImageView.context)
                                val descTextView = TextView(realNameAuthWrapper!!.context)
                                descTextView.text = proposeContent
                                // Text size (13dp) and a fixed gray color are set in code, not
                                // taken from resources.
                                descTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                                descTextView.setTextColor(Color.parseColor("#8a8b91"))

                                descLayout.addView(preImageView,preImageViewParams)
                                descLayout.addView(descTextView,descTextViewParams)
                                realNameAuthWrapper!!.authInfoLayout!!.addView(descLayout)
                            }


                            // Builds the agreement line from the resource prefix followed by each
                            // title wrapped in 《》. Each bracketed title carries a
                            // UserAgreementSpan with its url.
                            authorizationResult.let {
                                val agreementContents: MutableList<ContentItem> = authorizationResult.authorizationAgreementInfo!!.agreementContents
                                val context: Context = realNameAuthWrapper!!.context
                                val agreementString =
                                    context!!.resources.getString(R.string.tt_cj_pay_authorization_agreements)
                                // subStart marks where the next title begins. It starts at the
                                // prefix length because every title is appended after the prefix.
                                var subStart = agreementString.length
                                val spannableAgreementString = SpannableStringBuilder(agreementString)
                                val agreementIterator: Iterator<ContentItem> = agreementContents.iterator()
                                while (agreementIterator.hasNext()) {
                                    val agreement = agreementIterator.next()
                                    val title: String = agreement.title
                                    val url: String = agreement.url
                                    spannableAgreementString.append("《$title》")
                                    // Each appended piece is title.length + 2 chars, counting the
                                    // two brackets. For example, a prefix of length 10 and title
                                    // AB give the span [10, 14), and the next title starts at 14.
                                    // String.length and the builder's indexes both count UTF-16
                                    // units, so they agree.
                                    val subEnd = subStart + title.length+2
                                    spannableAgreementString.setSpan(
                                        UserAgreementSpan(
                                            realNameAuthWrapper,
                                            url,
                                            title
                                        ), subStart, subEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                    // Advances by exactly what was appended, keeping the next span
                                    // aligned with its title.
                                    subStart += title.length+2
                                }
                                // LinkMovementMethod lets taps on the TextView reach clickable
                                // spans inside its text.
                                realNameAuthWrapper!!.userAgreementTextView!!.movementMethod =
                                    LinkMovementMethod.getInstance()
                                // The tap highlight uses tt_cj_pay_color_trans instead of the
                                // default highlight color.
                                realNameAuthWrapper!!.userAgreementTextView!!.highlightColor =
                                    context.resources.getColor(R.color.tt_cj_pay_color_trans)
                                realNameAuthWrapper!!.userAgreementTextView!!.text = spannableAgreementString
                            }
                            // Close goes to AuthConfirmListener, next step to AuthCancelListener
                            // and reject to AgreementClickListener. Each gets this result and the
                            // raw response jo.
                            realNameAuthWrapper!!.setCloseListener(
                                AuthConfirmListener(
                                    authorizationResult,
                                    this@RealNameAuthFragment,
                                    jo
                                )
                            )
                            realNameAuthWrapper!!.setNextStepListener(
                                AuthCancelListener(
                                    authorizationResult,
                                    this@RealNameAuthFragment,
                                    jo
                                )
                            )
                            realNameAuthWrapper!!.setRejectListener(
                                AgreementClickListener(
                                    realNameAuthWrapper, authorizationResult,
                                    this@RealNameAuthFragment, jo
                                )
                            )
                            // Only the dedicated real-name activity has its root background
                            // recolored. Other hosts keep their own background.
                            if (activity is TTCJPayRealNameAuthActivity) {
                                (activity as TTCJPayRealNameAuthActivity).setRootBackgroundColor(
                                    resources.getColor(
                                        R.color.tt_cj_pay_color_trans_4c
                                    )
                                )
                            }
                            // The layout is made visible before setContentVisible(true) animates
                            // it in from its measured height.
                            contentLayout?.setVisibility(View.VISIBLE)
                            setContentVisible(true)
                        }
                    }
                } else {
                    // Any code other than UM0000 shows the server msg, or the network-error string
                    // when msg is empty, and then closes the activity.
                    ViewUtils.showToast(
                        activity,
                        if (authorizationResult.msg.isEmpty()) activity.getString(R.string.tt_cj_pay_network_error) else authorizationResult.msg
                    )
                    activity?.finish()
                }
            }
        })
    }

    /**
     * The layout must contain the content, loading and root ids looked up in initViews.
     */
    override fun getLayoutId(): Int {
        return R.layout.tt_cj_pay_fragment_real_name_auth
    }

    @SuppressLint("TTCJPostDelayLeakDetector")
    override fun setupViews(rootView: View?, savedInstanceState: Bundle?) {
    }

    override fun onLoadStateChanged(loading: Boolean, inForeground: Boolean) {
    }

    /**
     * Unregisters to match the registration in initViews.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.unregister(this)
    }

    /**
     * Cancels every request still listed in presenter.pendingRequests, skipping null entries, then
     * empties the list.
     */
    override fun onDestroy() {
        super.onDestroy()
        val pendingRequests = presenter?.pendingRequests
        if (pendingRequests != null) {
            for (pendingRequest: Cancelable? in pendingRequests) {
                pendingRequest?.cancel()
            }
            pendingRequests.clear()
        }
    }

    /**
     * On ErrorEvent, reports LOGOUT_ACCOUNT to the SDK's real-name callback when one is set. It
     * then hides the content, which finishes the activity once the animation ends.
     */
    override fun onEvent(event: Event?) {
        if (event is ErrorEvent) {
            val callback = CashierSdk.getInstance()?.realNameCallback
            callback?.onAuthResult(TTCJPayRealNameAuthCallback.AuthResult.LOGOUT_ACCOUNT)
            setContentVisible(false)
        }
    }

    /**
     * Animates contentLayout using its measured height. Hiding finishes the activity when the
     * animation ends; showing leaves it open.
     */
    fun setContentVisible(show: Boolean) {
        contentLayout?.let {
            // A measured height of 0 means no layout pass has run yet. Measuring with UNSPECIFIED
            // specs gives the view's natural height, so the animation gets a non-zero target.
            if (it.measuredHeight == 0) {
                val specMode: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                it.measure(specMode, specMode)
            }

            ViewUtils.animateContent(it, show, it.measuredHeight, object : ViewUtils.AnimationCallback {
                override fun onAnimationStart() {
                }

                override fun onAnimationEnd() {
                    if (!show) {
                        activity?.finish()
                    }
                }

            })
        }
    }


    /**
     * Builds and shows a CenteredDialog through CashierUtils with the given texts and click
     * listeners. Callers here pass only singleBtnStr with a dismiss listener, and null for the two
     * other listeners.
     */
    fun showAuthDialog(
        title: String,
        errorMsg: String,
        leftBtnStr: String,
        rightBtnStr: String,
        singleBtnStr: String,
        verifyBtnListener: View.OnClickListener?,
        forgetBtnListener: View.OnClickListener?,
        singleClickListener: View.OnClickListener
    ) {
        // Three button colors use tt_cj_pay_color_new_blue, and the dialog uses the
        // TT_CJ_Pay_Dialog_Without_Layer style. The dialog is stored before show so handlers can
        // dismiss it.
        dialog = CashierUtils.createDialog(
            activity,
            title,
            errorMsg,
            leftBtnStr,
            rightBtnStr,
            singleBtnStr,
            verifyBtnListener,
            forgetBtnListener,
            singleClickListener,
            0,
            0,
            resources.getColor(R.color.tt_cj_pay_color_new_blue),
            false,
            resources.getColor(R.color.tt_cj_pay_color_new_blue),
            false,
            resources.getColor(R.color.tt_cj_pay_color_new_blue),
            false,
            R.style.TT_CJ_Pay_Dialog_Without_Layer
        )
        dialog?.show()
    }


}
