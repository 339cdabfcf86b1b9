/*
 * Receives the HTTP response that carries the offline configuration, reads the whole body as text,
 * parses it into a JSON object and passes it with the stored context to
 * CashierUtils.handleOfflineConfig.
 */
package app.web.offline;

import android.content.Context;

import java.io.IOException;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import cashier.flow.CashierUtils;

public final class ConfigResponseCallback implements Callback {

    public final Context context;

    public ConfigResponseCallback(Context context) {
        this.context = context;
    }

    /**
     * Network failures are ignored, so no configuration is handled for that request.
     */
    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String json = response.body().string();
        try {
            CashierUtils.handleOfflineConfig(new JSONObject(json), this.context);
        } catch (Exception ex) {
            // Malformed JSON and any exception thrown inside handleOfflineConfig are only printed,
            // never rethrown.
            ex.printStackTrace();
        }
    }
}
