/*
 * Pairs a fixed payload of any type with a reassignable AuthConfig callback.
 */
package app.auth.chinamobile.callback;

import app.sdk.passport.account.onekey.base.AuthConfig;

public class CallbackBox<T> {
    public final T payload;
    public AuthConfig callback;

    public CallbackBox(final AuthConfig callback, T payload) {
        this.callback = callback;
        this.payload = payload;
    }
}
