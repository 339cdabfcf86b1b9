package app.lib.crash.config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.lib.crash.CrashType;
import app.lib.crash.ICrashCallback;

/**
 * Stand-in for the crash SDK (npth): the crash callbacks, each for one kind (or ALL).
 */
public final class NpthConfig {

    private static final List<Object[]> CALLBACKS = new CopyOnWriteArrayList<>();

    private NpthConfig() {
    }

    public static void registerCrashCallback(ICrashCallback callback, CrashType type) {
        if (callback != null) {
            CALLBACKS.add(new Object[]{callback, type});
        }
    }

    public static void unregisterCrashCallback(ICrashCallback callback) {
        for (Object[] entry : CALLBACKS) {
            if (entry[0] == callback) {
                CALLBACKS.remove(entry);
            }
        }
    }

    /** Tells the callbacks registered for this kind (or ALL) about a crash. */
    public static void dispatch(CrashType type, String content, Thread thread) {
        for (Object[] entry : CALLBACKS) {
            CrashType wanted = (CrashType) entry[1];
            if (wanted == CrashType.ALL || wanted == type) {
                try {
                    ((ICrashCallback) entry[0]).onCrash(type, content, thread);
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
