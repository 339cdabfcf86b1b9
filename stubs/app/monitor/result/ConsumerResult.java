package app.monitor.result;

import org.json.JSONObject;

/** Stand-in for the monitor SDK's outcome of a log collection: whether it worked, why not, extras. */
public final class ConsumerResult {
    public final boolean ok;
    public final String errInfo;
    public final JSONObject extra;

    private ConsumerResult(boolean ok, String errInfo, JSONObject extra) {
        this.ok = ok;
        this.errInfo = errInfo;
        this.extra = extra;
    }

    public static ConsumerResult build(boolean ok, String errInfo, JSONObject extra) {
        return new ConsumerResult(ok, errInfo, extra);
    }
}
