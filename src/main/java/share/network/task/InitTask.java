/*
 * Runnable that fetches the share init strategy on the thread that runs it and hands the outcome
 * to the main thread. It builds the init URL with the share params and sends a GET through
 * HttpUtils only when an event handler is registered. It then reads err_no and data from the JSON
 * reply. When err_no is 0 and data is non-empty it posts onSuccess and saves the token regex and
 * panel list into ImageTokenCache's preferences. Other replies post onFailure with err_no, and any
 * exception posts onFailure(-1).
 */
package share.network.task;

import app.network.HttpUtils;
import app.share.image.ShareNetworkImpl;
import app.share.support.ShareUtils;
import share.core.ShareSdkManager;
import share.imagecache.ImageTokenCache;
import share.ui.ShareController;
import share.spi.ShareEventHandler;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ug.sdk.share.impl.network.model.InitShareResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class InitTask implements Runnable {
    /**
     * Holds no methods, yet callbacks are cast to ShareSdkManager.InitCallbackImpl, so any other
     * implementation throws ClassCastException.
     */
    public interface InitCallback {
    }

    public InitCallback mCallback;

    public InitTask(InitCallback callback) {
        mCallback = callback;
    }

    @Override
    public void run() {
        // Callbacks are posted through a main-looper handler, so they run on the UI thread
        // whichever thread runs this task.
        Handler mainHandler = new Handler(Looper.getMainLooper());

        try {
            String url = ShareUtils.buildShareUrl("/share_strategy/v2/init/");
            url = ShareUtils.appendShareParams(url);
            ShareEventHandler eventHandler = ShareController.InstanceHolder.instance.eventHandler;
            // Stays null when no event handler is registered, so no request is made in that case.
            String response = null;
            if (eventHandler != null) {
                // Throws ClassCastException if the registered event handler is any other type; the
                // catch below turns that into onFailure(-1).
                ShareNetworkImpl networkImpl = (ShareNetworkImpl) eventHandler;
                response = HttpUtils.executeGet(20480, url);
            }

            JSONObject json = new JSONObject(response);

            final String dataJson = json.optString("data");
            // A missing err_no reads as -1, which sends the result down the failure branch.
            final int errNo = json.optInt("err_no", -1);
            // Parsed only when err_no is zero, so a nonzero err_no is reported whatever the data
            // holds.
            final InitShareResponse initShareResponse = errNo == 0
                    ? new GsonBuilder().create().fromJson(dataJson, InitShareResponse.class) : null;
            // Both checks are needed: err_no 0 with an empty data string still takes the else
            // branch and posts onFailure(0).
            if (!TextUtils.isEmpty(dataJson) && errNo == 0) {
                // onSuccess is only posted, so it may run before or after the preference writes
                // below.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            ((ShareSdkManager.InitCallbackImpl) mCallback).onSuccess(initShareResponse);
                        }
                    }
                });

                // 如果有 token 正则，保存起来
                if (initShareResponse != null) {
                    // Only a non-null regex is written, so a previously stored value survives a
                    // response that omits it.
                    if (initShareResponse.getTokenRegex() != null) {
                        ImageTokenCache tokenCache = ImageTokenCache.InstanceHolder.instance;
                        String tokenRegex = initShareResponse.getTokenRegex();
                        SharedPreferences.Editor editor = tokenCache.prefs.preferences.edit();
                        editor.putString("token_regex", tokenRegex);
                        // apply writes to disk asynchronously, so this thread does not wait on
                        // storage.
                        editor.apply();
                    }

                    if (initShareResponse.getPanelList() != null) {
                        // The list is turned into JSON text so it can be stored as a single
                        // preference string.
                        String panelJson = new Gson().toJson(initShareResponse.getPanelList());
                        SharedPreferences.Editor editor = ImageTokenCache.InstanceHolder.instance.prefs.preferences.edit();
                        editor.putString("panel_list", panelJson);
                        editor.apply();
                    }
                }
            } else {
                // Covers a nonzero err_no and an empty data string; errNo is final so the posted
                // Runnable can capture it.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            ((ShareSdkManager.InitCallbackImpl) mCallback).onFailure(errNo);
                        }
                    }
                });
            }
        } catch (Exception exception) {
            // Any exception ends as onFailure(-1), and is then passed to the event handler's
            // checkResponseException.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        ((ShareSdkManager.InitCallbackImpl) mCallback).onFailure(-1);
                    }
                }
            });

            ShareEventHandler eventHandler = ShareController.InstanceHolder.instance.eventHandler;
            if (eventHandler != null) {
                ((ShareNetworkImpl) eventHandler).checkResponseException(exception);
            }
        }
    }
}
