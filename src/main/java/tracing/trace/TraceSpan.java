/*
 * Empty interface extending SpanBase alongside Span, adding no methods.
 */
package tracing.trace;

public interface TraceSpan extends SpanBase {

}
