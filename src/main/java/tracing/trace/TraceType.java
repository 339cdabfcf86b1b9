/*
 * Trace kinds; BATCH is ordinal 0, which Trace.start checks.
 */
package tracing.trace;

public enum TraceType {
    BATCH;

    private TraceType() {
    }
}
