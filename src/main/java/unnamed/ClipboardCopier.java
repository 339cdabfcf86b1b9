/*
 * Click handlers that copy an identifier held in value to the clipboard, log it and confirm with a
 * toast. Kind 0 handles a String did and kind 1 a Long uid, and any other kind throws
 * NullPointerException.
 */
package unnamed;

import android.view.View;

import app.common.util.CommonUtils;

import app.ui.toast.ToastUtils;

import com.bytedance.common.utility.Logger;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

public final class ClipboardCopier extends Lambda implements Function1 {
    public final int kind;
    public final Object value;

    public ClipboardCopier(int i, Object obj) {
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
                    // String.valueOf on a null Long gives the text "null" instead of throwing, so
                    // the copy, the log and the toast still run. For uid 42 the clipboard gets
                    // "42".
                    CommonUtils.copyToClipboard(String.valueOf((Long) this.value), null, 1);
                    Logger.e("uid : " + ((Long) this.value));
                    ToastUtils.INSTANCE.show("uid:" + ((Long) this.value) + " 复制成功");
                } else {
                    Intrinsics.checkNotNullParameter(null, "$receiver");
                    throw null;
                }
            } else {
                throw null;
            }
        } else if (((View) obj) != null) {
            String str = (String) this.value;
            // Unlike kind 1, a null did string stops here with a NullPointerException, before
            // anything is copied, logged or shown.
            Intrinsics.checkNotNullExpressionValue(str, "did");
            CommonUtils.copyToClipboard(str, null, 1);
            Logger.e("did : " + ((String) this.value));
            ToastUtils.INSTANCE.show("did:" + ((String) this.value) + " 复制成功");
        } else {
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        }
        return Unit.INSTANCE;
    }
}
