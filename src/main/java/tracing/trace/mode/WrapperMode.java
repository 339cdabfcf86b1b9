/*
 * Constants for parallel versus serial wrapper mode, with no behaviour attached.
 */
package tracing.trace.mode;

public enum WrapperMode {
    PARALLEL_WRAPPER_MODE,
    SERIAL_WRAPPER_MODE,
}
