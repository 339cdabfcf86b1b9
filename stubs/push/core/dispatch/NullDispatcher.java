// Stand-in for the push SDK's dispatcher outside the main process: drops every status.
package push.core.dispatch;

import push.core.api.PushDispatcher;

public class NullDispatcher implements PushDispatcher {
    @Override
    public void report(int pushType, int code, String errorId, String msg) {
    }

    @Override
    public void reportStatus(int pushType, int code, String errorId, String msg) {
    }
}
