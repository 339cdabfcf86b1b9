/*
 * Polls the trade-query endpoint and reports each outcome to a Handler. start runs the first
 * attempt on a new thread. Each run sends one query only while polling is on, the retry limit is
 * not reached and no reply is pending. handleResponse turns the reply into a handler message sent
 * from the UI thread. Further attempts run only when scheduleNext posts this runnable to the
 * handler after intervalMs, and stop ends polling and cancels the request in flight.
 */
package cashier.flow;

import app.cashier.CashierSdk;
import app.pay.contract.QueryListener;
import app.pay.request.CashDeskInfo;
import app.pay.request.CashierResult;
import app.pay.request.ProcessInfo2;
import app.pay.request.RiskInfo;
import app.network.callback.Cancelable;
import app.network.callback.HttpClient;
import app.network.callback.JsonCallback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.DeviceUtils;

public class QueryPoller implements QueryListener, Runnable {

    public Cancelable pendingQuery;

    public Handler handler = null;
    public int intervalMs = 500;
    public Thread pollThread = null;
    public AtomicBoolean running = new AtomicBoolean(true);
    public Context context;
    /**
     * Replaced by signInfo.total when that is positive, so with a total of 3 at most 3 queries are
     * sent.
     */
    public int maxRetries = 5;
    /**
     * Never reset, so restarting after stop continues the same count.
     */
    public int retryCount = 0;
    /**
     * Volatile because it is set before the reply and cleared when the reply arrives, possibly on
     * another thread, and run must see the latest value.
     */
    public volatile boolean awaitingResponse = false;
    public long startTime = -1;

    /**
     * Catches any exception from sendQuery so it cannot escape into the poll thread or handler.
     * awaitingResponse then stays false, so a later run can try again.
     */
    public synchronized void safeQuery() {
        try {
            sendQuery();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("TTCJPostDelayLeakDetector")
    public void scheduleNext() {
        awaitingResponse = false;
        assert (handler != null);
        handler.postDelayed(this, intervalMs);
    }

    public synchronized void stop() {
        // After this, run does nothing even if a posted task still arrives.
        running.set(false);
        pollThread = null;
        if (pendingQuery != null) {
            pendingQuery.cancel();
        }
    }

    public void run() {
        boolean polling = running.get() && retryCount < maxRetries && !awaitingResponse;
        if (polling) {
            retryCount++;
            safeQuery();
        }
    }

    public QueryPoller(Context context, Handler handler, int intervalMs) {
        running.set(true);
        this.context = context;
        this.handler = handler;
        this.intervalMs = intervalMs;
        pollThread = new Thread(this);

        if (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.signInfo != null) {
            int total = CashierSdk.cashdeskInfo.signInfo.total;
            if (total > 0) {
                maxRetries = total;
            }
        }
    }

    public synchronized void start() {
        running.set(true);
        // The Thread created in the constructor is never started, so isAlive is false and start
        // replaces it.
        boolean isRunning = pollThread != null && pollThread.isAlive();
        if (isRunning) {
            return;
        }
        pollThread = new Thread(this);
        pollThread.start();
    }

    public final void sendQuery() {
        if (CashierSdk.cashdeskInfo == null) {
            return;
        }

        String tradeNo = null;
        ProcessInfo2 processInfo = null;
        CashDeskInfo cashDeskInfo = CashierSdk.cashdeskInfo;
        if (cashDeskInfo != null) {
            tradeNo = cashDeskInfo.merchantInfo.tradeNo;
            processInfo = cashDeskInfo.processInfo;
        }

        RiskInfo riskInfo = CashierUtils.getRiskInfo(context, true);
        String url = CashierUtils.getRequestUrl(false, "/cd-trade-query");

        // Success and error replies take the same path, because handleResponse classifies both by
        // their keys.
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) { handleResponse(response); }

            @Override
            public void onError(JSONObject response) { handleResponse(response); }
        };

        JSONObject object = new JSONObject();
        String body = null;

        try {
            object.put("method", "cashdesk.sdk.pay.query");

            if (processInfo != null) {
                object.put("process_info", processInfo.toJson());
            }

            if (tradeNo != null) {
                object.put("trade_no", tradeNo);
            }

            if (riskInfo != null) {
                object.put("risk_info", riskInfo.toJson());
            }

            body = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        pendingQuery = HttpClient.post(
                url,
                CashierUtils.buildRequestParams("tp.cashdesk.trade_query", body, null),
                CashierUtils.buildRequestHeaders(url, "tp.cashdesk.trade_query"),
                callback
        );

        // startTime marks the send time for reportQueryTime. Setting awaitingResponse blocks
        // further runs until handleResponse clears it.
        startTime = System.currentTimeMillis();
        awaitingResponse = true;
    }

    public void reportQueryTime(String result) {
        CashierUtils.reportDuration(
                context,
                startTime,
                System.currentTimeMillis(),
                result,
                "wallet_cashier_query_time"
        );

        startTime = -1;
    }

    /**
     * Message 0 means failure. It is sent for an error_code, for a reply with neither key, or for
     * a JSON error; 17 carries the parsed CashierResult. Only the first two cases report a
     * duration, both with result "0". Messages are sent only when context is non-null, and context
     * must then be an Activity because every branch casts it.
     */
    public final void handleResponse(JSONObject response) {
        try {
            if (response.has("sign")) {
                // The server's sign value is cached in DeviceUtils.cachedAppKey before the reply
                // is classified.
                DeviceUtils.cachedAppKey = response.getString("sign");
            }

            if (response.has("error_code")) {
                if (context != null) {
                    reportQueryTime("0");
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    });
                }
            } else if (response.has("response")) {
                JSONObject jsonObject = response.getJSONObject("response");
                CashierResult result = CashierUtils.parseTradeQueryResponse(jsonObject);

                if (context != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 17;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    });

                }
            } else {
                if (context != null) {
                    reportQueryTime("0");
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

            if (context != null) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                });
            }
        }

        // Cleared after every outcome, including a JSON error.
        awaitingResponse = false;
    }
}
