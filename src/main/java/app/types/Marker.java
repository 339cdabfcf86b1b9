/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package app.types;

public interface Marker {
}
