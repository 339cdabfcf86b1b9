/*
 * Sets the thumb state on the ThumbViewHolder held in owner. Kind 0 calls updateThumbState(true),
 * kind 1 calls updateThumbState(false), and any other kind throws NullPointerException.
 */
package unnamed;

import app.solution.detail.ai.ThumbViewHolder;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ToggleInvoker extends Lambda<Unit> implements Function0<Unit> {
    public final int kind;
    public final Object owner;

    public ToggleInvoker(int i, Object obj) {
        super(0);
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final Unit invoke() {
        if (this.kind != 0) {
            if (this.kind != 1) {
                throw null;
            }
            ((ThumbViewHolder) this.owner).updateThumbState(false);
        } else {
            ((ThumbViewHolder) this.owner).updateThumbState(true);
        }
        return Unit.INSTANCE;
    }
}
