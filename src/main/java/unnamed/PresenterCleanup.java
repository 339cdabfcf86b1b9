/*
 * Callbacks on the LoginSelectBoardFragment held in owner. Kind 0 calls showNextPage, and kind 1
 * pops the back stack and then runs the listener's alreadyLoggedInCallback. Any other kind throws
 * NullPointerException.
 */
package unnamed;

import account.login.flow.LoginSelectBoardFragment;

import app.account.dialog.LoginDialogParams;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class PresenterCleanup extends Lambda implements Function0 {
    public final int kind;
    public final Object owner;

    public PresenterCleanup(int i, Object obj) {
        super(0);
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                LoginSelectBoardFragment loginSelectBoardFragment = (LoginSelectBoardFragment) this.owner;
                androidx.fragment.app.FragmentManager fragmentManager = loginSelectBoardFragment.getFragmentManager();
                // Nothing happens only when the manager is present and its back stack is empty. Otherwise popBackStack() is
                // called on the manager if present, and then alreadyLoggedInCallback runs if both the
                // listener and the callback are set.
                if (fragmentManager == null || fragmentManager.getBackStackEntryCount() != 0) {
                    // getFragmentManager is called a second time, so the pop uses whatever manager
                    // the fragment holds at this point.
                    androidx.fragment.app.FragmentManager fragmentManager2 = loginSelectBoardFragment.getFragmentManager();
                    if (fragmentManager2 != null) {
                        fragmentManager2.popBackStack();
                    }
                    // The callback runs after popBackStack is requested. It also runs when no
                    // manager was found and nothing was popped.
                    LoginDialogParams listener = loginSelectBoardFragment.listener;
                    if (listener != null) {
                        Function0<Unit> aVar = listener.alreadyLoggedInCallback;
                        if (aVar != null) {
                            aVar.invoke();
                        }
                    }
                }
            } else {
                throw null;
            }
        } else {
            ((LoginSelectBoardFragment) this.owner).showNextPage();
        }
        return Unit.INSTANCE;
    }
}
