/*
 * Abstract cashier host activity that sets up a single-fragment window and then takes one of two
 * paths in onCreate. When the SDK is not yet paying, it sends a trade-create request; when it is
 * already paying, it adds the subclass's initial fragment at once, or reports an error and closes.
 * reportCreateTime and deliverCreateResult are static and take the activity as an argument, so
 * code outside an instance can report timing and hand a response to a PayResponseTask on the main
 * thread. Orientation follows CashierSdk.payMode; other modes install a shared
 * OrientationController that onStart enables only for mode 2. The fragment helpers commit allowing
 * state loss, and reportEvent sets the theme and root background after a delay.
 */
package app.cashier;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.network.callback.Cancelable;
import app.network.callback.HttpClient;
import app.pay.request.CreatePayRequest;
import cashier.flow.CashierUtils;
import cashier.flow.OrientationController;
import cashier.flow.ViewUtils;

import com.android.ttcjpaysdk.view.TTCJPayLoadingView;
import com.ss.android.tutoring.R;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class CashierActivity extends BaseActivity {
    /**
     * Holds the most recent transaction begun by a fragment helper; each helper call replaces it.
     */
    public FragmentTransaction fragmentTransaction;
    public Context context;
    public RelativeLayout rootView;
    public TTCJPayLoadingView loadingView;
    public CashierFinishReceiver finishReceiver = new CashierFinishReceiver();
    /**
     * -1 when no create-time measurement is pending. It is set just after the trade-create request
     * is issued and reset to -1 by reportCreateTime.
     */
    public long createTimeMark = -1;
    /**
     * The trade-create request handle, cancelled in onDestroy if still set.
     */
    public Cancelable pendingRequest;
    /**
     * Taken just before the request is sent; reportTradeCreateResult measures loading time from
     * it.
     */
    public long requestStartTime;
    /**
     * Only set when payMode is not 0, 1, -1 or 3; otherwise it stays null and onStart skips it.
     */
    public OrientationController orientationController;

    /**
     * Returning null while already paying makes onCreate report result code 105 and close the
     * cashier.
     */
    public abstract Fragment createInitialFragment();

    /**
     * Called by CashierFinishReceiver when the finish-all action arrives and the activity is not
     * finishing.
     */
    public abstract void initViews();

    /**
     * Called right after a show or add transaction is committed. Commit only schedules the change,
     * so the fragment may not be attached yet.
     */
    public abstract void onFragmentReady(Fragment fragment);

    public abstract void onOrientationChanged(int i);

    @Override // android.app.Activity
    public void finish() {
        super.finish();
        CashierUtils.applyExitAnimation(this);
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        if (this.finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.finishReceiver);
        }
        if (this.pendingRequest != null) {
            this.pendingRequest.cancel();
        }
    }

    @Override // android.app.Activity
    public void onStart() {
        super.onStart();
        // payMode 2 falls into onCreate's else branch, so the controller is set there. Other modes
        // in that branch, for example 4, get a controller that is not enabled here.
        if (CashierSdk.getInstance().payMode == 2 && this.orientationController != null) {
            this.orientationController.enable(this);
        }
    }

    @Override
    public boolean shouldForcePortrait() {
        return false;
    }

    public final void applyNavigationBar() {
        // Only style 2 changes the window, making the navigation bar transparent; 0, 1 and any
        // other value leave it as is. Nothing happens when cashdeskInfo or its confirmInfo is
        // missing.
        if (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.confirmInfo != null) {
            Window window = getWindow();
            if (CashierSdk.cashdeskInfo.confirmInfo.navBarStyle == 0) {
                return;
            }
            if (CashierSdk.cashdeskInfo.confirmInfo.navBarStyle == 1) {
                return;
            }
            if (CashierSdk.cashdeskInfo.confirmInfo.navBarStyle == 2) {
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.initWindow(this);
        this.context = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ViewUtils.applyTheme(-1, this);
        // Example: payMode 1 requests landscape, which BaseActivity.setRequestedOrientation turns
        // into BEHIND on API 26 or 27 with targetSdk 27 or higher.
        if (CashierSdk.getInstance().payMode == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (CashierSdk.getInstance().payMode == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (CashierSdk.getInstance().payMode == -1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else if (CashierSdk.getInstance().payMode == 3) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else {
            // Any other payMode uses the singleton controller and copies the mode into it. The
            // callback installed here does nothing and replaces any earlier one.
            this.orientationController = OrientationController.instance;
            if (CashierSdk.getInstance() != null) {
                this.orientationController.orientationMode = CashierSdk.getInstance().payMode;
                this.orientationController.callback = new OrientationController.OrientationCallback() {
                    @Override
                    public void onOrientationChanged(int orientation) {
                    }
                };
            }
        }
        // rootView and loadingView must be looked up after this layout is set, because reportEvent
        // and the loading calls below use them.
        setContentView(R.layout.tt_cj_pay_activity_single_fragment_layout);
        this.rootView = (RelativeLayout) findViewById(R.id.tt_cj_pay_single_fragment_activity_root_view);
        this.loadingView = (TTCJPayLoadingView) findViewById(R.id.tt_cj_pay_activity_loading_view);
        findViewById(R.id.tt_cj_pay_single_fragment_activity_root_view);
        preCreateHook();
        findViewById(R.id.tt_cj_pay_single_fragment_activity_root_view);
        postCreateHook();
        // On this action the receiver re-runs initViews rather than finishing; it stays registered
        // until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.finishReceiver, new IntentFilter("com.android.ttcjpaysdk.ttcjpaybase.finish.all.single.fragment..activity.action"));
        if (!CashierSdk.getInstance().isPaying) {
            // isDebug is consumed once: the first activity to see it clears it, uses the other
            // background color and hides loading.
            if (CashierSdk.getInstance().isDebug) {
                CashierSdk.getInstance().isDebug = false;
                reportEvent("#01000000", -1, "", 0);
                this.loadingView.hide();
            } else {
                reportEvent("#4D000000", -1, "", 0);
                // The loading view is shown only when isShowResult is set.
                if (CashierSdk.getInstance().isShowResult) {
                    this.loadingView.show();
                }
            }
            // Create the trade before any cashier page is shown
            CreatePayRequest createPayRequest = new CreatePayRequest();
            createPayRequest.params = CashierSdk.getInstance().params;
            String baseUrl = CashierUtils.getServerUrl(true, "/cd-trade-create");
            CashdeskCallback callback = new CashdeskCallback(this);
            // requestStartTime and createTimeMark bracket the call to HttpClient.request.
            this.requestStartTime = System.currentTimeMillis();
            // The returned handle is kept so onDestroy can cancel it.
            this.pendingRequest = HttpClient.request(baseUrl, CashierUtils.buildRequestParams("tp.cashdesk.trade_create", createPayRequest.toJsonString(), null), CashierUtils.buildHeaders(baseUrl, "tp.cashdesk.trade_create"), callback);
            this.createTimeMark = System.currentTimeMillis();
        } else {
            if (CashierSdk.getInstance().isDebug) {
                CashierSdk.getInstance().isDebug = false;
                reportEvent("#01000000", -1, "", 0);
                this.loadingView.hide();
            } else {
                reportEvent("#4D000000", -1, "", 0);
                this.loadingView.hide();
            }
            // The already-paying path shows the initial fragment directly, with no network call.
            Fragment fragment = createInitialFragment();
            if (fragment != null) {
                // Unless keepResult is set, codes 110 and then 111 are each delivered through
                // callbackResult, in that order, before the fragment is added.
                if (!CashierSdk.getInstance().keepResult) {
                    CashierSdk.getInstance().setResultCode(110);
                    CashierSdk.getInstance().callbackResult();
                    CashierSdk.getInstance().setResultCode(111);
                    CashierSdk.getInstance().callbackResult();
                }
                if (this.context != null) {
                    addFragment(fragment, false);
                }
            } else {
                CashierSdk.getInstance().setResultCode(105);
                CashierSdk.getInstance().callbackResult();
                CashierUtils.closeCashier(this);
            }
        }
    }

    public final void preCreateHook() {
    }

    public final void postCreateHook() {
    }

    /**
     * Passes createTimeMark as the start and the current time as the end under
     * wallet_cashier_create_time, then resets the mark to -1. For example, a mark of 5000 read at
     * 5400 passes 5000 and 5400.
     */
    public static void reportCreateTime(CashierActivity activity, String source) {
        CashierUtils.reportDuration(activity, activity.createTimeMark, System.currentTimeMillis(), source, "wallet_cashier_create_time");
        activity.createTimeMark = -1L;
    }

    /**
     * Does nothing when context is null. Otherwise it marks the SDK as logged in and posts a
     * PayResponseTask to the main looper, so the response is handled on the UI thread whatever
     * thread calls this.
     */
    public static void deliverCreateResult(CashierActivity activity, JSONObject response) {
        if (activity.context != null) {
            CashierSdk.getInstance().hasLoggedIn = true;
            new Handler(Looper.getMainLooper()).post(new PayResponseTask(activity, response));
        }
    }

    @SuppressLint({"ResourceType"})
    public void showFragment(Fragment fragment, boolean hasSwitchAnim) {
        try {
            if (!(fragment == null || this.context == null)) {
                this.fragmentTransaction = getFragmentManager().beginTransaction();
                if (hasSwitchAnim) {
                    CashierUtils.applySwitchAnimation(this.fragmentTransaction);
                }
                this.fragmentTransaction.show(fragment);
                // commitAllowingStateLoss avoids the exception that commit throws after
                // onSaveInstanceState. The cost is that this change can be lost if state is
                // restored.
                this.fragmentTransaction.commitAllowingStateLoss();
                onFragmentReady(fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"ResourceType"})
    public void addFragment(Fragment fragment, boolean hasAddAnim) {
        try {
            if (fragment != null && this.context != null) {
                this.fragmentTransaction = getFragmentManager().beginTransaction();
                if (hasAddAnim) {
                    CashierUtils.applyAddAnimation(this.fragmentTransaction);
                }
                this.fragmentTransaction.add(R.id.tt_cj_pay_single_fragment_container, fragment);
                this.fragmentTransaction.commitAllowingStateLoss();
                onFragmentReady(fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"ResourceType"})
    public void removeFragment(Fragment fragment, boolean hasAddAnim) {
        try {
            if (fragment != null && this.context != null) {
                this.fragmentTransaction = getFragmentManager().beginTransaction();
                if (hasAddAnim) {
                    CashierUtils.applyAddAnimation(this.fragmentTransaction);
                }
                this.fragmentTransaction.remove(fragment);
                this.fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"ResourceType"})
    public void hideFragment(Fragment fragment, boolean hasSwitchAnim) {
        try {
            if (fragment != null && this.context != null) {
                this.fragmentTransaction = getFragmentManager().beginTransaction();
                if (hasSwitchAnim) {
                    CashierUtils.applySwitchAnimation(this.fragmentTransaction);
                }
                this.fragmentTransaction.hide(fragment);
                this.fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class CashierFinishReceiver extends BroadcastReceiver {
        public CashierFinishReceiver() {
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the activity is finishing are ignored.
            if (!CashierActivity.this.isFinishing()) {
                if ("com.android.ttcjpaysdk.ttcjpaybase.finish.all.single.fragment..activity.action".equals(intent.getAction())) {
                    CashierActivity.this.initViews();
                }
            }
        }
    }

    /**
     * Posts to rootView and, after delay ms, applies theme and sets rootView's background; nothing
     * happens while rootView is null. Any color other than #4D000000 is used as is; for that one,
     * theme decides whether white replaces it. Example from onCreate: #4D000000 with theme -1
     * reaches the default case and sets #4D000000.
     */
    public void reportEvent(final String color, final int theme, final String type, int delay) {
        if (this.rootView != null) {
            this.rootView.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    // Rechecked when the runnable runs, because the activity may have started
                    // finishing during the delay.
                    if (CashierActivity.this != null && !CashierActivity.this.isFinishing()) {
                        ViewUtils.applyTheme(theme, CashierActivity.this);
                        if ("#4D000000".equals(color)) {
                            switch (theme) {
                                case 0:
                                    // Themes 0, 1, 2 and 4 share one rule: white when
                                    // confirmInfo.navBarStyle is 1, otherwise the given color.
                                    if (CashierSdk.cashdeskInfo == null || CashierSdk.cashdeskInfo.confirmInfo.navBarStyle != 1) {
                                        CashierActivity.this.rootView.setBackgroundColor(Color.parseColor(color));
                                        return;
                                    } else {
                                        CashierActivity.this.rootView.setBackgroundColor(Color.parseColor("#ffffff"));
                                        return;
                                    }
                                case 1:
                                    if (CashierSdk.cashdeskInfo == null || CashierSdk.cashdeskInfo.confirmInfo.navBarStyle != 1) {
                                        CashierActivity.this.rootView.setBackgroundColor(Color.parseColor(color));
                                        return;
                                    } else {
                                        CashierActivity.this.rootView.setBackgroundColor(Color.parseColor("#ffffff"));
                                        return;
                                    }
                                case 2:
                                    if (CashierSdk.cashdeskInfo == null || CashierSdk.cashdeskInfo.confirmInfo.navBarStyle != 1) {
                                        CashierActivity.this.rootView.setBackgroundColor(Color.parseColor(color));
                                        return;
                                    } else {
                                        CashierActivity.this.rootView.setBackgroundColor(Color.parseColor("#ffffff"));
                                        return;
                                    }
                                case 3:
                                    // Theme 3 can only turn white when signMode is 1; type then
                                    // chooses which flag decides.
                                    if (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.signInfo.signMode == 1) {
                                        char c = 65535;
                                        // hashCode followed by equals works as a string switch. wx
                                        // gives 0, alipay gives 1, and anything else, including a
                                        // string whose hash matches by accident, keeps 65535 and
                                        // takes default.
                                        switch (type.hashCode()) {
                                            case 3809:
                                                if (type.equals("wx")) {
                                                    c = 0;
                                                    break;
                                                }
                                                break;
                                            case -1414960566:
                                                if (type.equals("alipay")) {
                                                    c = 1;
                                                    break;
                                                }
                                                break;
                                        }
                                        switch (c) {
                                            case 0:
                                                if (CashierSdk.cashdeskInfo.signInfo.wxAlipayWhite != 0) {
                                                    CashierActivity.this.rootView.setBackgroundColor(Color.parseColor("#ffffff"));
                                                    return;
                                                } else {
                                                    CashierActivity.this.rootView.setBackgroundColor(Color.parseColor(color));
                                                    return;
                                                }
                                            case 1:
                                                if (CashierSdk.cashdeskInfo.signInfo.wxAlipayWhite != 0) {
                                                    CashierActivity.this.rootView.setBackgroundColor(Color.parseColor("#ffffff"));
                                                    return;
                                                } else {
                                                    CashierActivity.this.rootView.setBackgroundColor(Color.parseColor(color));
                                                    return;
                                                }
                                            default:
                                                // Any type other than wx or alipay, such as the
                                                // empty string onCreate passes, uses otherPayWhite.
                                                if (CashierSdk.cashdeskInfo.signInfo.otherPayWhite != 0) {
                                                    CashierActivity.this.rootView.setBackgroundColor(Color.parseColor("#ffffff"));
                                                    return;
                                                } else {
                                                    CashierActivity.this.rootView.setBackgroundColor(Color.parseColor(color));
                                                    return;
                                                }
                                        }
                                    } else {
                                        CashierActivity.this.rootView.setBackgroundColor(Color.parseColor(color));
                                        return;
                                    }
                                case 4:
                                    if (CashierSdk.cashdeskInfo == null || CashierSdk.cashdeskInfo.confirmInfo.navBarStyle != 1) {
                                        CashierActivity.this.rootView.setBackgroundColor(Color.parseColor(color));
                                        return;
                                    } else {
                                        CashierActivity.this.rootView.setBackgroundColor(Color.parseColor("#ffffff"));
                                        return;
                                    }
                                case 5:
                                    // Theme 5 always uses white.
                                    CashierActivity.this.rootView.setBackgroundColor(Color.parseColor("#ffffff"));
                                    return;
                                default:
                                    CashierActivity.this.rootView.setBackgroundColor(Color.parseColor(color));
                                    return;
                            }
                        } else {
                            CashierActivity.this.rootView.setBackgroundColor(Color.parseColor(color));
                        }
                    }
                }
            }
                    , delay);
        }
    }

    /**
     * Sends wallet_cashier_trade_create with is_success as true or false and loading_time in ms
     * since requestStartTime; for example, a start of 1000 and a current time of 1350 give 350.
     * The monitor record inverts the flag, 0 for success and 1 for failure, and reads the clock
     * again, so its time can differ slightly.
     */
    public final void reportTradeCreateResult(boolean isSuccess, String code, String logId) {
        HashMap<String, String> params = (HashMap) CashierUtils.buildCommonParams(CashierSdk.getInstance().appContext, "");
        params.put("is_success", String.valueOf(isSuccess));
        params.put("loading_time", String.valueOf(System.currentTimeMillis() - this.requestStartTime));
        params.put("code", code);
        params.put("log_id", logId);
        CashierSdk.getInstance().onEvent("wallet_cashier_trade_create", params);
        long loadingTime = System.currentTimeMillis() - this.requestStartTime;
        // A failure while building or sending the monitor record is swallowed; the event above has
        // already been sent by then.
        try {
            JSONObject object = new JSONObject();
            object.put("is_success", isSuccess ? "0" : "1");
            object.put("time", loadingTime);
            CashierSdk.getInstance().onMonitor("wallet_rd_trade_create_time", 0, object);
        } catch (Exception e) {
        }
    }
}
