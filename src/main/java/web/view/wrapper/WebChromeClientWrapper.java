package web.view.wrapper;

/**
 * Type taken and returned by the container's chrome client getter and setter.
 */
public class WebChromeClientWrapper {
}
