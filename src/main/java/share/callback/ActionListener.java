/*
 * Callback with a plain action signal and a variant that carries a string.
 */
package share.callback;

public interface ActionListener {
    void onAction();

    void onActionWithData(String data);
}
