// Stand-in for the push SDK's status dispatcher in the main process: logs each channel's
// registration status and keeps the last one per channel.
package push.core.dispatch;

import com.bytedance.common.utility.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import push.core.PushConfig;
import push.core.api.PushDispatcher;

public class DispatcherImpl implements PushDispatcher {
    public final Map<Integer, Integer> lastCodes = new ConcurrentHashMap<>();

    public DispatcherImpl(PushConfig config) {
    }

    @Override
    public void report(int pushType, int code, String errorId, String msg) {
        lastCodes.put(pushType, code);
        Logger.w("BDPush", "push " + pushType + " status " + code + " (" + errorId + ") " + msg);
    }

    @Override
    public void reportStatus(int pushType, int code, String errorId, String msg) {
        report(pushType, code, errorId, msg);
    }
}
