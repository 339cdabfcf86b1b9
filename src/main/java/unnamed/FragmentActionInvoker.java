package unnamed;

import account.login.flow.RequestOtpFragment;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Kind 0 opens the debug page from the OTP fragment. Kind 1 pops back or finishes. Any other kind throws a
 * NullPointerException when invoked.
 */
public final class FragmentActionInvoker extends Lambda implements Function0 {
    public final int kind;
    public final Object owner;

    public FragmentActionInvoker(int i, Object obj) {
        super(0);
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                ((RequestOtpFragment) this.owner).popBackOrFinish();
            } else {
                throw null;
            }
        } else {
            ((RequestOtpFragment) this.owner).openDebugPage();
        }
        return Unit.INSTANCE;
    }
}
