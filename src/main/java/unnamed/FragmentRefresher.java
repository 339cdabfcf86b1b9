/*
 * Navigation callbacks on the LanguageSelectFragment held in owner. Kind 0 calls finishToHome and
 * kind 1 pops the fragment back stack. Any other kind throws NullPointerException.
 */
package unnamed;

import account.login.flow.LanguageSelectFragment;

import androidx.fragment.app.Fragment;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class FragmentRefresher extends Lambda implements Function0 {
    public final int kind;
    public final Object owner;

    public FragmentRefresher(int i, Object obj) {
        super(0);
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                Fragment languageSelectFragment = (LanguageSelectFragment) this.owner;
                androidx.fragment.app.FragmentManager fragmentManager = languageSelectFragment.getFragmentManager();
                // Nothing is popped when a fragment manager exists and its back stack is empty.
                // When the stack has entries, or the first lookup returns null, getFragmentManager
                // is asked again and popBackStack runs only if that second result is non-null.
                if (fragmentManager == null || fragmentManager.getBackStackEntryCount() != 0) {
                    androidx.fragment.app.FragmentManager fragmentManager2 = languageSelectFragment.getFragmentManager();
                    if (fragmentManager2 != null) {
                        fragmentManager2.popBackStack();
                    }
                }
            } else {
                throw null;
            }
        } else {
            ((LanguageSelectFragment) this.owner).finishToHome();
        }
        return Unit.INSTANCE;
    }
}
