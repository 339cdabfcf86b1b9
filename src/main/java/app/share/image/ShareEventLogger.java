package app.share.image;

import org.json.JSONObject;

public class ShareEventLogger implements a.c.z.b.a.a.b.b {

    @Override
    public void a(a.c.z.b.a.a.c.e result) {
    }

    @Override
    public void a(int code, String msg, String shareChannelType) {
    }

    @Override
    public void a(String event, JSONObject params) {
        a.q.a.i.a.a_2.b(event, params);
    }
}
