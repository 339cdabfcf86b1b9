/*
 * Wraps SolutionChapterExerciseActivity.finish() as a no-argument Kotlin function, so the activity
 * in owner can be closed from a callback that expects Function0. Kinds 0 and 1 do the same thing.
 */
package unnamed;

import com.fenrozo.business.solution.view.SolutionChapterExerciseActivity;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ActivityFinisher extends Lambda implements Function0 {
    public final int kind;
    public final Object owner;

    public ActivityFinisher(int i, Object obj) {
        super(0);
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0 or 1 throws a NullPointerException on invoke. The owner is cast
        // only at this point, so an owner of the wrong type fails here and not in the constructor.
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                ((SolutionChapterExerciseActivity) this.owner).finish();
            } else {
                throw null;
            }
        } else {
            ((SolutionChapterExerciseActivity) this.owner).finish();
        }
        return Unit.INSTANCE;
    }
}
