// Stand-in for the social share SDK's image-token share dialog type and its listener.
package app.lib.social.sdk.core.api.ui;

public interface ImageTokenDialog {
    interface Listener {
    }
}
