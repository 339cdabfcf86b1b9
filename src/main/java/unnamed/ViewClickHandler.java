/*
 * Click handlers for the ComplainDialog held in owner; none of them reads its argument. Kind 0
 * calls scrollToTop and then dismiss, kind 1 runs onDismissed if it is set, and kind 2 calls
 * submit.
 */
package unnamed;

import app.feedback.complaint.ComplainDialog;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class ViewClickHandler extends Lambda implements Function1 {
    public final int kind;
    public final Object owner;

    public ViewClickHandler(int i, Object obj) {
        super(1);
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        if (i != 0) {
            Object obj2 = null;
            if (i == 1) {
                ComplainDialog complainDialog = (ComplainDialog) this.owner;
                // onDismissed is optional, so when it is null the click does nothing. Any result
                // of the callback is discarded, because Unit is returned in every case.
                Function0<Unit> aVar = complainDialog.onDismissed;
                if (aVar != null) {
                    obj2 = aVar.invoke();
                }
            } else if (i == 2) {
                ((ComplainDialog) this.owner).submit();
            } else {
                throw null;
            }
        } else {
            ((ComplainDialog) this.owner).scrollToTop();
            ((ComplainDialog) this.owner).dismiss();
        }
        return Unit.INSTANCE;
    }
}
