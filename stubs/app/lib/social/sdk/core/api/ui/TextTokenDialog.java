// Stand-in for the social share SDK's text-token share dialog type and its listener.
package app.lib.social.sdk.core.api.ui;

public interface TextTokenDialog {
    interface Listener {
    }
}
