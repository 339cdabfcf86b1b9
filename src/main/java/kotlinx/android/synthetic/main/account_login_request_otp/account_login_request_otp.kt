// Stand-in for the Kotlin Android Extensions synthetic view properties of layout account_login_request_otp
// (the compiler plugin is gone from current Kotlin): each looks the view up by its id. Kept under
// src/main/java, not stubs/, because the view types are the app's own and may be out of the build.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.account_login_request_otp

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.ss.android.tutoring.R

/**
 * Each property runs findViewById on every read and keeps nothing, so code that touches a view
 * often should hold it in a local; the name and id are the same on all three receivers.
 */
val Activity.login_request_otp_btn_next_step: android.widget.Button get() = findViewById<android.widget.Button>(R.id.login_request_otp_btn_next_step)
/**
 * requireView() throws IllegalStateException when the fragment has no view, that is before
 * onCreateView returns one or after its view is destroyed.
 */
val Fragment.login_request_otp_btn_next_step: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.login_request_otp_btn_next_step)
/**
 * On a View the search covers that view and its descendants, so calling it on a root that does not
 * contain this layout finds nothing.
 */
val View.login_request_otp_btn_next_step: android.widget.Button get() = findViewById<android.widget.Button>(R.id.login_request_otp_btn_next_step)
/**
 * A null lookup reaches a non-null property type, so a missing id or an uninflated layout throws
 * NullPointerException at the read rather than returning null.
 */
val Activity.login_request_otp_iv_clear_input: com.fenrozo.common.uistandard.imageview.PressImageView get() = findViewById<com.fenrozo.common.uistandard.imageview.PressImageView>(R.id.login_request_otp_iv_clear_input)
val Fragment.login_request_otp_iv_clear_input: com.fenrozo.common.uistandard.imageview.PressImageView get() = requireView().findViewById<com.fenrozo.common.uistandard.imageview.PressImageView>(R.id.login_request_otp_iv_clear_input)
val View.login_request_otp_iv_clear_input: com.fenrozo.common.uistandard.imageview.PressImageView get() = findViewById<com.fenrozo.common.uistandard.imageview.PressImageView>(R.id.login_request_otp_iv_clear_input)
/**
 * The type argument is not checked against the layout: if the view with this id is of another
 * class, the read throws ClassCastException.
 */
val Activity.login_request_otp_iv_underline: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.login_request_otp_iv_underline)
val Fragment.login_request_otp_iv_underline: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.login_request_otp_iv_underline)
val View.login_request_otp_iv_underline: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.login_request_otp_iv_underline)
/**
 * The Activity form searches the activity's window, so it finds the view only after setContentView
 * has put this layout there.
 */
val Activity.login_request_otp_loading_view: com.fenrozo.common.uistandard.loading.FullScreenLoadingView get() = findViewById<com.fenrozo.common.uistandard.loading.FullScreenLoadingView>(R.id.login_request_otp_loading_view)
val Fragment.login_request_otp_loading_view: com.fenrozo.common.uistandard.loading.FullScreenLoadingView get() = requireView().findViewById<com.fenrozo.common.uistandard.loading.FullScreenLoadingView>(R.id.login_request_otp_loading_view)
val View.login_request_otp_loading_view: com.fenrozo.common.uistandard.loading.FullScreenLoadingView get() = findViewById<com.fenrozo.common.uistandard.loading.FullScreenLoadingView>(R.id.login_request_otp_loading_view)
val Activity.login_request_otp_tv_send_otp_error_hint: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.login_request_otp_tv_send_otp_error_hint)
val Fragment.login_request_otp_tv_send_otp_error_hint: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.login_request_otp_tv_send_otp_error_hint)
val View.login_request_otp_tv_send_otp_error_hint: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.login_request_otp_tv_send_otp_error_hint)
/**
 * The Fragment forms differ from the other two only in going through requireView() first; the
 * lookup itself is the same.
 */
val Activity.login_request_otp_tv_welcome_hint: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.login_request_otp_tv_welcome_hint)
val Fragment.login_request_otp_tv_welcome_hint: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.login_request_otp_tv_welcome_hint)
val View.login_request_otp_tv_welcome_hint: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.login_request_otp_tv_welcome_hint)
