// Stand-in for the settings SDK (com.bytedance.news.common.settings, not served; obfuscated name):
// the settings the server sent: the JSON of the settings (a) and its context token (c).
package a.c.p.a.b.g;

import org.json.JSONObject;

public class c {
    public JSONObject a;
    public JSONObject b;
    public String c;

    public c(JSONObject settings, String ctx) {
        this.a = settings;
        this.c = ctx;
    }
}
