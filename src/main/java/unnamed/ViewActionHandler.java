/*
 * Click handlers for the PersonalEntryFragment held in owner, chosen by kind: 0 logs out, 1 and 2
 * both open the 2FA page, and 3 shows the role selection dialog. Each rejects a null View with
 * NullPointerException before touching the fragment. Any kind above 3 throws NullPointerException.
 */
package unnamed;

import android.view.View;

import account.avatar.PersonalEntryFragment;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

public final class ViewActionHandler extends Lambda implements Function1 {
    public final int kind;
    public final Object owner;

    public ViewActionHandler(int i, Object obj) {
        super(1);
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        if (i == 0) {
            View view = (View) obj;
            // The owner is cast only after the null check. So a wrong owner type surfaces as a
            // ClassCastException on the first click with a non-null View.
            if (view != null) {
                ((PersonalEntryFragment) this.owner).logout();
            } else {
                Intrinsics.checkNotNullParameter(null, "$receiver");
                throw null;
            }
        } else if (i == 1) {
            View view2 = (View) obj;
            if (view2 != null) {
                ((PersonalEntryFragment) this.owner).open2FA();
            } else {
                Intrinsics.checkNotNullParameter(null, "$receiver");
                throw null;
            }
        } else if (i == 2) {
            View view3 = (View) obj;
            if (view3 != null) {
                ((PersonalEntryFragment) this.owner).open2FA();
            } else {
                Intrinsics.checkNotNullParameter(null, "$receiver");
                throw null;
            }
        } else if (i == 3) {
            View view4 = (View) obj;
            if (view4 != null) {
                ((PersonalEntryFragment) this.owner).showRoleSelectDialog();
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
