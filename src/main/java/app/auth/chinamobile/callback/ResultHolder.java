/*
 * Holds one AuthOptions reference, which is set in the constructor and can be reassigned.
 */
package app.auth.chinamobile.callback;

public class ResultHolder {
    public AuthOptions config;

    public ResultHolder(final AuthOptions callback) {
        config = callback;
    }
}
