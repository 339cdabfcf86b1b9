package app.lib.crash;

/**
 * Stand-in for the crash SDK (npth): told about each crash (its kind, its report, the thread).
 */
public interface ICrashCallback {
    void onCrash(CrashType type, String content, Thread thread);
}
