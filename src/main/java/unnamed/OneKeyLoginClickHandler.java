/*
 * Click handlers for the OneKeyLoginFragment held in owner. Kind 0 starts a one-key token request
 * and kind 1 opens the OTP request page. Both reject a null View with a NullPointerException, and
 * any other kind throws one too.
 */
package unnamed;

import android.view.View;

import account.login.flow.OneKeyLoginEventAdapter;

import account.login.flow.OneKeyLoginFragment;

import account.login.helper.LoginHelper;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

public final class OneKeyLoginClickHandler extends Lambda implements Function1 {
    public final int kind;
    public final Object owner;

    public OneKeyLoginClickHandler(int i, Object obj) {
        super(1);
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        if (i == 0) {
            View view = (View) obj;
            if (view != null) {
                OneKeyLoginFragment oneKeyLoginFragment = (OneKeyLoginFragment) this.owner;
                // isLoginIdle is cleared before the request is made, so repeated clicks send only
                // one request until the flag is set back to true. If the flag is already false,
                // the click does nothing.
                if (oneKeyLoginFragment.isLoginIdle) {
                    oneKeyLoginFragment.isLoginIdle = false;
                    // The adapter passed to requestOneKeyToken is built around this same fragment
                    // instance.
                    LoginHelper.Companion.getInstance().requestOneKeyToken(new OneKeyLoginEventAdapter(oneKeyLoginFragment));
                }
            } else {
                Intrinsics.checkNotNullParameter(null, "$receiver");
                throw null;
            }
        } else if (i == 1) {
            View view2 = (View) obj;
            if (view2 != null) {
                ((OneKeyLoginFragment) this.owner).openRequestOtpPage();
            } else {
                Intrinsics.checkNotNullParameter(null, "$receiver");
                throw null;
            }
        } else {
            throw null;
        }
        return Unit.INSTANCE;
    }
}
