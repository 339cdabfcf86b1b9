package app.web.offline;

import android.content.Context;

import java.io.IOException;

import org.json.JSONObject;

import u0.e;
import u0.e0;
import u0.f;
import cashier.flow.CashierUtils;

public final class ConfigResponseCallback implements f {

    public final Context context;

    public ConfigResponseCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(e call, IOException e) {
    }

    @Override
    public void onResponse(e call, e0 response) throws IOException {
        String json = response.g.q();
        try {
            CashierUtils.handleOfflineConfig(new JSONObject(json), this.context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
