/*
 * Provides two shared two-argument callbacks, showTask (kind 0) and hideTask (kind 1). Each takes
 * a Bundle and a View and returns Unit without calling anything on them.
 */
package unnamed;

import android.os.Bundle;

import android.view.View;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

public final class BundleViewNoop extends Lambda implements Function2 {
    public static final BundleViewNoop hideTask = new BundleViewNoop(1);
    public static final BundleViewNoop showTask = new BundleViewNoop(0);
    public final int kind;

    public BundleViewNoop(int i) {
        super(2);
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each kind only casts its arguments. A first argument that is not a Bundle, or a second
        // that is not a View, throws ClassCastException, while null passes both casts.
        int i = this.kind;
        if (i == 0) {
            Bundle bundle = (Bundle) obj;
            View view = (View) obj2;
        } else if (i == 1) {
            Bundle bundle2 = (Bundle) obj;
            View view2 = (View) obj2;
        } else {
            throw null;
        }
        return Unit.INSTANCE;
    }
}
