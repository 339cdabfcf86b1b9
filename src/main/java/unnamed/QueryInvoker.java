/*
 * Defers a query on the QueryRunner held in owner: kind 0 calls load with true and kind 1 calls
 * reload. The request is read from the ObjectRef's element at invoke time, so a value assigned
 * after construction is the one used.
 */
package unnamed;

import data.query.QueryRunner;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class QueryInvoker extends Lambda implements Function0 {
    public final int kind;
    public final Object owner;
    public final Object request;

    public QueryInvoker(int i, Object obj, Object obj2) {
        super(0);
        this.kind = i;
        this.owner = obj;
        this.request = obj2;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                return ((QueryRunner) this.owner).reload(((kotlin.jvm.internal.Ref.ObjectRef) this.request).element);
            }
            throw null;
        }
        return ((QueryRunner) this.owner).load(((kotlin.jvm.internal.Ref.ObjectRef) this.request).element, true);
    }
}
