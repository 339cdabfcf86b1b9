/*
 * Single-method callback that receives one value of type T through accept.
 */
package app.core.framework.common.service.manager;

public interface Callback<T> {
   void accept(T value);
}
