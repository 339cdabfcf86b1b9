/*
 * Sends a withdraw create request from a worker thread and turns the reply into Handler messages
 * or a final SDK result. start launches a thread that calls run once. run sends at most one
 * request, counting it against maxRetries and skipping while a reply is pending.
 * handleQueryResponse reports the elapsed time. It then posts message 17 with the parsed info for
 * CD0000, 1 with an error code for bind-card errors, and 0 for other failures, each on the
 * activity's UI thread. CD0001 instead stops the poller, sets result 108 and closes all flows.
 */
package cashier.flow;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import app.cashier.CashierSdk;
import app.network.callback.Cancelable;
import app.network.callback.HttpClient;
import app.network.callback.JsonCallback;
import app.pay.contract.QueryListener;
import app.pay.request.CashDeskInfo;
import app.pay.request.CreatePayRequest;
import pay.bindcard.model.ApiResponse;

public class WithdrawQueryPoller implements Runnable, QueryListener {
    /**
     * Must be non-null whenever a reply other than CD0001 arrives, since sendMessage is called on
     * it without a check.
     */
    public Handler handler = null;
    public int intervalMs = 500;
    public Thread pollThread = null;
    /**
     * Starts true and is set to true again by start, so a stopped poller can be restarted.
     */
    public AtomicBoolean running = new AtomicBoolean(true);
    public Context context;
    public int maxRetries = 5;
    public int retryCount = 0;
    /**
     * Set once a request is sent and cleared in handleQueryResponse's finally block, so run cannot
     * overlap two requests; volatile because the sending thread and the reply callback both touch
     * it.
     */
    public volatile boolean requestPending = false;
    /**
     * -1 means no request is being timed; reportQueryTime resets it after each report.
     */
    public long queryStartTime = -1L;
    public Cancelable pendingRequest;

    /**
     * Synchronized with start and stop, so a send cannot interleave with stop's cancel. An
     * exception is printed and swallowed; if it comes before requestPending is set, a later run
     * can try again.
     */
    public synchronized void runQuerySafely() {
        try {
            this.createWithdrawRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clearing pollThread makes the next start create a fresh thread, and the request in flight,
     * if any, is cancelled.
     */
    public synchronized void stop() {
        this.running.set(false);
        this.pollThread = null;
        if (this.pendingRequest != null) {
            this.pendingRequest.cancel();
        }
    }

    @Override
    public void run() {
        // One query per run, only while polling is active and no request is in flight.
        if (running.get() && retryCount < maxRetries && !requestPending) {
            // Counted before the request is sent, so a failing send still uses up an attempt; with
            // maxRetries 5, the sixth run sends nothing.
            ++this.retryCount;
            this.runQuerySafely();
        }
    }

    public final void createWithdrawRequest() {
        CreatePayRequest request = new CreatePayRequest();
        request.method = "cashdesk.sdk.withdraw.create";
        request.cdRawUrl = CashierSdk.getInstance().orderNo;
        String baseUrl = CashierUtils.getBaseUrl(true);
        JsonCallback callback = new JsonCallback() {
            public void onSuccess(JSONObject result) {
                WithdrawQueryPoller.this.handleQueryResponse(result);
            }

            public void onError(JSONObject error) {
                WithdrawQueryPoller.this.handleQueryResponse(error);
            }
        };

        String params = "tp.cashdesk.trade_create";
        Map<String, String> body = CashierUtils.buildRequestBody(params, request.toJsonString(), (String)null);
        Map<String, String> sign = CashierUtils.signRequest(baseUrl, params);
        // The returned handle is kept so stop can cancel it. The start time and pending flag are
        // set only after post returns, so a throwing post leaves both unchanged.
        this.pendingRequest = HttpClient.post(baseUrl, body, sign, callback);
        this.queryStartTime = System.currentTimeMillis();
        this.requestPending = true;
    }

    /**
     * If the current thread is alive, only the running flag changes. Otherwise a new thread is
     * made, since a finished Thread cannot be started again. The unstarted thread from the
     * constructor is not alive, so the first start replaces it.
     */
    public synchronized void start() {
        this.running.set(true);
        if (this.pollThread != null && this.pollThread.isAlive()) {
            return;
        }

        this.pollThread = new Thread(this);
        this.pollThread.start();
    }

    /**
     * Reports the span from queryStartTime to now with the given status; "1" is used only for
     * CD0000 replies.
     */
    public void reportQueryTime(String status) {
        CashierUtils.trackDuration(this.context, this.queryStartTime, System.currentTimeMillis(), status, "wallet_cashier_query_time");
        this.queryStartTime = -1L;
    }

    public void handleQueryResponse(JSONObject response) {
        try {
            // An error_code key wins over any response object and yields message 0. The context is
            // cast to Activity on every path that posts, so it must be an Activity.
            if (response.has("error_code")) {
                if (this.context != null) {
                    this.reportQueryTime("0");
                    Activity activity = (Activity)this.context;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 0;
                            WithdrawQueryPoller.this.handler.sendMessage(msg);
                        }
                    });
                }
            } else if (response.has("response")) {
                final JSONObject resp = response.optJSONObject("response");
                if (resp != null) {
                    final CashDeskInfo info = CashierUtils.parseCashDeskInfo(resp);
                    if ("CD0000".equals(info.cashdeskNo)) {
                        if (this.context != null) {
                            this.reportQueryTime("1");
                            Activity activity2 = (Activity)this.context;
                            activity2.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 17;
                                    msg.obj = info;
                                    WithdrawQueryPoller.this.handler.sendMessage(msg);
                                }
                            });
                        }
                    } else if ("CD0001".equals(info.cashdeskNo)) {
                        if (this.context != null) {
                            this.reportQueryTime("0");
                            if (this.handler != null) {
                                // The CD0001 path runs on the reply's thread, not the UI thread,
                                // and drops all queued handler messages before delivering the SDK
                                // result.
                                this.handler.removeCallbacksAndMessages(null);
                            }
                            this.stop();
                            CashierSdk sdk = CashierSdk.getInstance();
                            sdk.setResultCode(108);
                            sdk.callbackResult();
                            CashierUtils.closeAllFlows(this.context);
                        }
                    } else if (this.context != null) {
                        this.reportQueryTime("0");
                        Activity activity3 = (Activity)this.context;
                        activity3.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                // Bind-card codes are sent as message 1 carrying the value from
                                // ApiResponse.parseErrorCode; any other code becomes message 0.
                                if (ApiResponse.isBindCardError(info.cashdeskNo)) {
                                    msg.what = 1;
                                    msg.obj = ApiResponse.parseErrorCode(info.cashdeskNo);
                                } else {
                                    msg.what = 0;
                                }
                                WithdrawQueryPoller.this.handler.sendMessage(msg);
                            }
                        });
                    }
                } else if (this.context != null) {
                    this.reportQueryTime("0");
                    Activity activity4 = (Activity)this.context;
                    activity4.runOnUiThread(new Runnable() {
                        public void run() {
                            Message msg = new Message();
                            msg.what = 0;
                            WithdrawQueryPoller.this.handler.sendMessage(msg);
                        }
                    });
                }
            } else if (this.context != null) {
                this.reportQueryTime("0");
                Activity activity5 = (Activity)this.context;
                activity5.runOnUiThread(new Runnable() {
                    public void run() {
                        Message msg = new Message();
                        msg.what = 0;
                        WithdrawQueryPoller.this.handler.sendMessage(msg);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared even when parsing throws, so the next run may send again.
            this.requestPending = false;
        }
    }

    /**
     * Nothing is sent until start is called; the thread built here is replaced on that first call.
     */
    public WithdrawQueryPoller(Context context, Handler handler, int interval, int maxRetries) {
        this.running.set(true);
        this.context = context;
        this.handler = handler;
        this.intervalMs = interval;
        this.maxRetries = maxRetries;
        this.pollThread = new Thread(this);
    }
}
