/*
 * Zero-argument callbacks that do nothing and return Unit. The three shared instances differ only
 * in their index. An index outside 0 to 2 throws on invoke.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoOpLambda extends Lambda implements Function0 {
    /**
     * Created once when the class loads. They can be reused because invoke keeps no state.
     */
    public static final NoOpLambda FIRST = new NoOpLambda(0);
    public static final NoOpLambda SECOND = new NoOpLambda(1);
    public static final NoOpLambda THIRD = new NoOpLambda(2);
    public final int index;

    @Override
    public final Object invoke() {
        int i = this.index;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    return Unit.INSTANCE;
                }
                throw null;
            }
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    public NoOpLambda(int i) {
        super(0);
        this.index = i;
    }
}
