/*
 * No-argument callback that the input watchers pass on to InputRules.validateInput.
 */
package app.pay.bindcard;

public interface SimpleCallback {
    void onComplete();
}
