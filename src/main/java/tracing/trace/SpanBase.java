/*
 * Empty base interface shared by Span and TraceSpan, declaring no methods.
 */
package tracing.trace;

public interface SpanBase {

}
