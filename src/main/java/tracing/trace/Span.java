/*
 * Marker interface extending SpanBase, returned by Trace.startSpan.
 */
package tracing.trace;

public interface Span extends SpanBase {

}
