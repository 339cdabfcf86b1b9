// Stand-in for the AppLog SDK's debug events sender (sends each recorded event to a debug server
// when enabled). It keeps the server URL and the switch the debug panel sets; nothing is sent.
package applog.sender;

import com.bytedance.common.utility.Logger;

public class EventsSender {
    private static final EventsSender INSTANCE = new EventsSender();
    private volatile String serverUrl;
    private volatile boolean senderEnabled;

    public static EventsSender inst() {
        return INSTANCE;
    }

    public void setServerUrl(String url) {
        serverUrl = url;
        Logger.i("EventsSender", "server url " + url);
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setSenderEnabled(boolean enabled) {
        senderEnabled = enabled;
        Logger.i("EventsSender", "sender enabled " + enabled);
    }

    public boolean isSenderEnabled() {
        return senderEnabled;
    }
}
