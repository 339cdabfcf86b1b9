// Stand-in for the performance monitor SDK (APM; com.bytedance.apm, not served; obfuscated name):
// its start configuration, made by the builder (c.b): the common header (aid, device id, app
// version, channel...), the network client, the session provider, switches, the start delay, the
// widgets and the memory-pressure listener.
package a.c.c.w;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class c {
    public final JSONObject header;
    public final Object httpClient;
    public final a.c.c.y.b dynamicParams;
    public final boolean d;
    public final long delayMillis;
    public final boolean debug;
    public final boolean h;
    public final List<Object> widgets;
    public final a.c.c.f0.b memoryPressureListener;

    public c(b builder, Object unused) {
        header = builder.p;
        httpClient = builder.r;
        dynamicParams = builder.q;
        d = builder.d;
        delayMillis = builder.g;
        debug = builder.l;
        h = builder.h;
        widgets = new ArrayList<>(builder.widgets);
        memoryPressureListener = builder.w;
    }

    @Override
    public String toString() {
        return "ApmStartConfig(header=" + header + ", widgets=" + widgets + ", delay=" + delayMillis + ", debug=" + debug + ")";
    }

    public static class b {
        public final JSONObject p = new JSONObject();
        public Object r;
        public a.c.c.y.b q;
        public boolean d;
        public long g;
        public boolean l;
        public boolean h;
        public a.c.c.f0.b w;
        final List<Object> widgets = new ArrayList<>();

        /** Adds a monitor widget (memory, ...). */
        public b a(Object widget) {
            widgets.add(widget);
            return this;
        }
    }
}
