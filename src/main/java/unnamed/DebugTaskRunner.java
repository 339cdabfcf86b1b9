/*
 * Four shared no-argument debug actions chosen by kind. They list the installed dynamic features
 * in a toast, save a fresh random UUID through UuidStore, submit ResetTask to the background
 * executor, or force an out-of-memory error through OOMMaker.
 */
package unnamed;

import app.base.BaseApplication;

import app.common.threads.AppExecutors;

import app.debug.ResetTask;

import app.device.UuidStore;

import app.dynamicfeature.DynamicFeatureManager;

import app.ui.toast.ToastUtils;

import com.bytedance.memory.test.OOMMaker;

import java.util.UUID;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class DebugTaskRunner extends Lambda implements Function0 {
    public static final DebugTaskRunner installedFeaturesTask = new DebugTaskRunner(0);
    public static final DebugTaskRunner logTask = new DebugTaskRunner(2);
    public static final DebugTaskRunner oomTask = new DebugTaskRunner(3);
    public static final DebugTaskRunner uuidTask = new DebugTaskRunner(1);
    public final int kind;

    public DebugTaskRunner(int i) {
        super(0);
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        if (i == 0) {
            StringBuilder sb = new StringBuilder();
            // Each feature name is followed by one space, so the features a and b show as "a b "
            // with a trailing space. With no features installed, the toast is empty.
            for (String str : DynamicFeatureManager.INSTANCE.getInstalledFeatures()) {
                sb.append(str);
                sb.append(" ");
            }
            ToastUtils.INSTANCE.show(BaseApplication.getInstance(), sb.toString(), 1);
        } else if (i == 1) {
            // A new random UUID is made on every call, so each run passes a different value to
            // UuidStore.
            UuidStore.save(BaseApplication.getInstance(), UUID.randomUUID().toString());
        } else if (i == 2) {
            // The Future returned by submit is not kept, so this call does not wait for ResetTask
            // to finish.
            AppExecutors.INSTANCE.getBackground().submit(ResetTask.INSTANCE);
        } else if (i == 3) {
            OOMMaker.createOOM();
        } else {
            throw null;
        }
        return Unit.INSTANCE;
    }
}
