// Stand-in for the Kotlin Android Extensions synthetic view properties of layout account_login_verify_otp
// (the compiler plugin is gone from current Kotlin): each looks the view up by its id. Kept under
// src/main/java, not stubs/, because the view types are the app's own and may be out of the build.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.account_login_verify_otp

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.ss.android.tutoring.R

/**
 * The read casts the found view to the code-input widget class named in the property type, so the
 * layout tag must be that class or a subclass.
 */
val Activity.login_verify_otp_et_fill_verify_code: com.fenrozo.business.account.login.edit.VerificationCodeEditText get() = findViewById<com.fenrozo.business.account.login.edit.VerificationCodeEditText>(R.id.login_verify_otp_et_fill_verify_code)
/**
 * Valid only between the fragment's view being created and destroyed; outside that window
 * requireView() throws before any lookup.
 */
val Fragment.login_verify_otp_et_fill_verify_code: com.fenrozo.business.account.login.edit.VerificationCodeEditText get() = requireView().findViewById<com.fenrozo.business.account.login.edit.VerificationCodeEditText>(R.id.login_verify_otp_et_fill_verify_code)
val View.login_verify_otp_et_fill_verify_code: com.fenrozo.business.account.login.edit.VerificationCodeEditText get() = findViewById<com.fenrozo.business.account.login.edit.VerificationCodeEditText>(R.id.login_verify_otp_et_fill_verify_code)
/**
 * Each read repeats the search through the hierarchy and caches nothing, so a view replaced at
 * runtime is found afresh on the next read.
 */
val Activity.login_verify_otp_loading_view: com.fenrozo.common.uistandard.loading.CommonLoadingView get() = findViewById<com.fenrozo.common.uistandard.loading.CommonLoadingView>(R.id.login_verify_otp_loading_view)
val Fragment.login_verify_otp_loading_view: com.fenrozo.common.uistandard.loading.CommonLoadingView get() = requireView().findViewById<com.fenrozo.common.uistandard.loading.CommonLoadingView>(R.id.login_verify_otp_loading_view)
val View.login_verify_otp_loading_view: com.fenrozo.common.uistandard.loading.CommonLoadingView get() = findViewById<com.fenrozo.common.uistandard.loading.CommonLoadingView>(R.id.login_verify_otp_loading_view)
/**
 * The prefixed name keeps this toolbar apart from the plain tool_bar properties that other layout
 * packages here declare, so both imports can sit in one file.
 */
val Activity.login_verify_otp_tool_bar: com.fenrozo.common.uistandard.toolbar.CommonToolBar get() = findViewById<com.fenrozo.common.uistandard.toolbar.CommonToolBar>(R.id.login_verify_otp_tool_bar)
val Fragment.login_verify_otp_tool_bar: com.fenrozo.common.uistandard.toolbar.CommonToolBar get() = requireView().findViewById<com.fenrozo.common.uistandard.toolbar.CommonToolBar>(R.id.login_verify_otp_tool_bar)
/**
 * On a View receiver the search starts at that view, so call it on the inflated root of this
 * layout or on an ancestor of the toolbar.
 */
val View.login_verify_otp_tool_bar: com.fenrozo.common.uistandard.toolbar.CommonToolBar get() = findViewById<com.fenrozo.common.uistandard.toolbar.CommonToolBar>(R.id.login_verify_otp_tool_bar)
val Activity.login_verify_otp_tv_code_problem_hint: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.login_verify_otp_tv_code_problem_hint)
val Fragment.login_verify_otp_tv_code_problem_hint: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.login_verify_otp_tv_code_problem_hint)
val View.login_verify_otp_tv_code_problem_hint: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.login_verify_otp_tv_code_problem_hint)
/**
 * When no view has this id, the lookup gives null and the non-null property type turns that into a
 * NullPointerException at the read.
 */
val Activity.login_verify_otp_tv_error_verify_code: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.login_verify_otp_tv_error_verify_code)
val Fragment.login_verify_otp_tv_error_verify_code: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.login_verify_otp_tv_error_verify_code)
val View.login_verify_otp_tv_error_verify_code: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.login_verify_otp_tv_error_verify_code)
/**
 * The Activity form needs setContentView to have put this layout in the activity's window; an
 * activity showing another layout makes the read throw.
 */
val Activity.login_verify_otp_tv_resend_code: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.login_verify_otp_tv_resend_code)
val Fragment.login_verify_otp_tv_resend_code: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.login_verify_otp_tv_resend_code)
val View.login_verify_otp_tv_resend_code: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.login_verify_otp_tv_resend_code)
/**
 * The three forms of each id differ only in where the search starts: the activity's window, the
 * fragment's view, or the given view.
 */
val Activity.login_verify_otp_tv_verify_code_hint: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.login_verify_otp_tv_verify_code_hint)
val Fragment.login_verify_otp_tv_verify_code_hint: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.login_verify_otp_tv_verify_code_hint)
val View.login_verify_otp_tv_verify_code_hint: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.login_verify_otp_tv_verify_code_hint)
