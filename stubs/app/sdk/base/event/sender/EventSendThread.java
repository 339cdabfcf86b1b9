// Stand-in for the analytics SDK's event sender thread: hands one event to the AppLog stand-in
// (through TeaAgent), which records it locally.
package app.sdk.base.event.sender;

import android.content.Context;

import com.ss.android.common.applog.TeaAgent;

import org.json.JSONObject;

public class EventSendThread extends Thread {
    private final String category;
    private final String tag;
    private final String label;
    private final long value;
    private final long extValue;
    private final JSONObject ext;
    private final Context context;

    public EventSendThread(String category, String tag, String label, long value, long extValue,
                           JSONObject ext, Context context) {
        super("EventSendThread");
        this.category = category;
        this.tag = tag;
        this.label = label;
        this.value = value;
        this.extValue = extValue;
        this.ext = ext;
        this.context = context;
    }

    @Override
    public void run() {
        TeaAgent.onEvent(context, category, tag, label, value, extValue, ext);
    }
}
