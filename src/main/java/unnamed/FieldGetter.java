/*
 * Supplies the toolbar-opaque flag of the HomeFragment held in owner as a Boolean function. Kinds
 * 0, 1 and 2 all return the same getToolbarOpaque value, read again on each call. Any other kind
 * throws NullPointerException.
 */
package unnamed;

import app.home.recent.HomeFragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class FieldGetter extends Lambda<Boolean> implements Function0<Boolean> {
    public final int kind;
    public final Object owner;

    public FieldGetter(int i, Object obj) {
        super(0);
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final Boolean invoke() {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                return ((HomeFragment) this.owner).getToolbarOpaque();
            }
            if (i == 2) {
                return ((HomeFragment) this.owner).getToolbarOpaque();
            }
            throw null;
        }
        return ((HomeFragment) this.owner).getToolbarOpaque();
    }
}
