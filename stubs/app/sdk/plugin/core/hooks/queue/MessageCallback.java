package app.sdk.plugin.core.hooks.queue;

import android.os.Handler;
import android.os.Message;

/**
 * Stand-in for the hook SDK's callback on QueuedWork's handler: it sees each message first and
 * lets the handler handle it (returns false).
 */
public class MessageCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
