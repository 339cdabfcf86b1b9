// Stand-in for the push SDK's status dispatcher: registration results per channel (code, error id, message).
package push.core.api;

public interface PushDispatcher {
    void report(int pushType, int code, String errorId, String msg);

    void reportStatus(int pushType, int code, String errorId, String msg);
}
