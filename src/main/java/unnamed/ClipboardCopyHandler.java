/*
 * Copies a did (kind 0, a String) or a uid (kind 1, a Long) held in value to the clipboard when a
 * non-null View is clicked, then confirms with a toast. It writes no log line.
 */
package unnamed;

import android.view.View;

import app.common.util.CommonUtils;

import app.ui.toast.ToastUtils;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

public final class ClipboardCopyHandler extends Lambda implements Function1 {
    public final int kind;
    public final Object value;

    public ClipboardCopyHandler(int i, Object obj) {
        super(1);
        this.kind = i;
        this.value = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                View view = (View) obj;
                if (view != null) {
                    CommonUtils.copyToClipboard(String.valueOf((Long) this.value), null, 1);
                    // For uid 42 the clipboard gets "42" and the toast reads "uid:42 copied". A
                    // null uid is copied as "null".
                    ToastUtils.INSTANCE.show("uid:" + ((Long) this.value) + " copied");
                } else {
                    Intrinsics.checkNotNullParameter(null, "$receiver");
                    throw null;
                }
            } else {
                throw null;
            }
        } else if (((View) obj) != null) {
            String str = (String) this.value;
            // A null did throws here, before copyToClipboard, so nothing is copied or shown.
            Intrinsics.checkNotNullExpressionValue(str, "did");
            CommonUtils.copyToClipboard(str, null, 1);
            ToastUtils.INSTANCE.show("did:" + ((String) this.value) + " copied");
        } else {
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        }
        return Unit.INSTANCE;
    }
}
