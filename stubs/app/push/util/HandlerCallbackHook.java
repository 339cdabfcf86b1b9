// Stand-in for the push SDK's JobService handler hook: hands each message to the handler's
// previous callback and swallows the exceptions the job handler throws on old Androids.
package app.push.util;

import android.os.Handler;
import android.os.Message;

public class HandlerCallbackHook implements Handler.Callback {
    private final Handler handler;
    private final Handler.Callback previous;

    public HandlerCallbackHook(Handler handler, Handler.Callback previous) {
        this.handler = handler;
        this.previous = previous;
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            if (previous != null && previous.handleMessage(msg)) {
                return true;
            }
            handler.handleMessage(msg);
        } catch (Throwable ignored) {
        }
        return true;
    }
}
