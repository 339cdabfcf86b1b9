/*
 * Zero-argument callback bound to a LoginSelectClassFragment. The index picks the action: 0 calls
 * navigateAfterLogin on the fragment, 1 pops the fragment manager's back stack, and any other
 * index throws when invoked. The callback returns Unit after either action.
 */
package unnamed;

import account.login.flow.LoginSelectClassFragment;
import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentDismissLambda extends Lambda implements Function0 {
    /**
     * Fixed at construction; it picks the branch in invoke on every call.
     */
    public final int index;
    /**
     * Held as Object and cast to LoginSelectClassFragment on each branch, so an object of another
     * type fails with ClassCastException only when invoked.
     */
    public final Object target;

    @Override
    public final Object invoke() {
        int i = this.index;
        if (i != 0) {
            if (i == 1) {
                Fragment fragment = (LoginSelectClassFragment) this.target;
                androidx.fragment.app.FragmentManager fragmentManager = fragment.getFragmentManager();
                // popBackStack() is skipped only when a manager exists and its back stack is empty. The manager is then
                // read again before use.
                if (fragmentManager == null || fragmentManager.getBackStackEntryCount() != 0) {
                    androidx.fragment.app.FragmentManager fragmentManager2 = fragment.getFragmentManager();
                    if (fragmentManager2 != null) {
                        fragmentManager2.popBackStack();
                    }
                }
                return Unit.INSTANCE;
            }
            throw null;
        }
        ((LoginSelectClassFragment) this.target).navigateAfterLogin();
        return Unit.INSTANCE;
    }

    public FragmentDismissLambda(int i, Object obj) {
        super(0);
        this.index = i;
        this.target = obj;
    }
}
