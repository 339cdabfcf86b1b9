/*
 * Declares an empty type used by the container's client getter and setter.
 */
package web.view.wrapper;

public class WebViewClientWrapper {


}
