package app.lib.crash;

/**
 * Stand-in for the crash SDK (npth): the kinds of crash it reports (in the SDK's order).
 */
public enum CrashType {
    LAUNCH, JAVA, NATIVE, CUSTOM_JAVA, DART, ANR, ALL
}
