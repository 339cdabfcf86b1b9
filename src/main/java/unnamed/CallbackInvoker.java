/*
 * Turns a View click into a state code sent to the model of a
 * TeacherAnswerButtonModel.AuthStateHandler. Each instance holds that handler as owner and is
 * fixed to one kind when it is built.
 */
package unnamed;

import android.view.View;

import app.question.tracking.TeacherAnswerButtonModel;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

/**
 * Forwards a click to onStateChanged of the auth state handler's model. Kind 0 sends 3, and kinds 1 and 2 both send
 * 2. A null onAction skips silently, but a null View throws. Other kinds throw a
 * NullPointerException.
 */
public final class CallbackInvoker extends Lambda implements Function1 {
    public final int kind;
    public final Object owner;

    /**
     * The owner must be a TeacherAnswerButtonModel.AuthStateHandler. The cast happens only at
     * invoke, so a wrong type fails then with a ClassCastException.
     */
    public CallbackInvoker(int i, Object obj) {
        super(1);
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        Function1 lVar;
        Function1 lVar2;
        Function1 lVar3;
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                View view = (View) obj;
                if (view == null) {
                    Intrinsics.checkNotNullParameter(null, "$receiver");
                    throw null;
                } else if ((lVar3 = ((TeacherAnswerButtonModel.AuthStateHandler) this.owner).getModel().getOnStateChanged()) != null) {
                    lVar3.invoke(2);
                }
            } else if (i == 2) {
                View view2 = (View) obj;
                if (view2 == null) {
                    Intrinsics.checkNotNullParameter(null, "$receiver");
                    throw null;
                } else if ((lVar2 = ((TeacherAnswerButtonModel.AuthStateHandler) this.owner).getModel().getOnStateChanged()) != null) {
                    lVar2.invoke(2);
                }
            } else {
                throw null;
            }
        } else {
            View view3 = (View) obj;
            // Kind 0 runs the same null check on the view as the other kinds. So when the view is
            // null, nothing reaches the model before the exception.
            if (view3 == null) {
                Intrinsics.checkNotNullParameter(null, "$receiver");
                throw null;
            } else if ((lVar = ((TeacherAnswerButtonModel.AuthStateHandler) this.owner).getModel().getOnStateChanged()) != null) {
                lVar.invoke(3);
            }
        }
        return Unit.INSTANCE;
    }
}
