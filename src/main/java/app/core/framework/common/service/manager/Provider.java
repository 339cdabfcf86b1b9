/*
 * Single-method supplier whose get returns a value of type T when asked.
 */
package app.core.framework.common.service.manager;

public interface Provider<T> {
   T get();
}
