/*
 * Static helpers for the cashier screens. They convert dp to pixels, read screen, bar and keyboard
 * sizes, throttle taps through one shared timestamp, query connectivity, Wi-Fi address and package
 * data, show toasts, style buttons, tags and the status bar, slide or fade views with
 * ObjectAnimator, and build dialog click listeners and web page intents. Most public methods are
 * thin aliases that forward to one implementation, so behaviour changes belong in that target.
 * Most methods return early or give a neutral value (0, "", false) when their context, activity or
 * view is null. isFastClick is synchronized around the static click timestamp, which is shared by
 * every click helper.
 */
package cashier.flow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

import app.ui.verify.CenteredDialog;

/**
 * View, screen, toast, click-rate and device helpers of the cashier screens.
 */
public class ViewUtils {
    /** Runs after a dialog button acted, before the dialog goes away. */
    public interface ActivityListener {
        /**
         * The empty default lets a listener skip the hook; since it is the only method, the
         * interface can also be written as a lambda.
         */
        default void onAction() {
        }
    }

    /** Start and end of a page animation. */
    public interface Callback {
        /**
         * Called from the animator's start event, after a showing view has been made visible.
         */
        void onStart();

        /**
         * Also reached when the animation is cancelled, since Animator reports an end after a
         * cancel.
         */
        void onEnd();
    }

    /** Start and end of a content animation (Kotlin callers). */
    public interface AnimationCallback {
        void onAnimationStart();

        void onAnimationEnd();
    }

    /** Keys handed to the Tfcc cipher for passwords and tokens. */
    public static final byte[] secretKey = "cjpay_pwd_secret".getBytes();
    /**
     * Each literal is 16 ASCII characters, so each array holds 16 bytes under an ASCII-compatible
     * default charset.
     */
    public static final byte[] encryptKey = "cjpay_token_key_".getBytes();
    public static final byte[] tfccKey = "cjpay_tfcc_key__".getBytes();

    public static int keyboardHeight;
    public static int actualKeyboardHeight;

    /**
     * Minimum gap in milliseconds between two accepted taps, read by isFastClick.
     */
    private static final long CLICK_INTERVAL = 500L;
    /**
     * Time of the last accepted tap on the elapsedRealtime clock; 0 means none yet, which lets the
     * first tap through.
     */
    private static long lastClickTime;

    // ---- sizes -------------------------------------------------------------------------------

    public static int dpToPx(Context context, float dp) {
        // Without a context there is no density, so the dp value is returned truncated, as if the
        // density were 1.
        if (context == null) {
            return (int) dp;
        }
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 0.5 dp at
        // density 3 gives 1.5 + 0.5 = 2 px, and 216 dp at 2.75 gives 594.5, cut to 594.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * dipToPx, dp2px and dpToPixels are pure aliases of dpToPx with the same null and rounding
     * rules.
     */
    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * For an Activity this reads the display's real metrics, which count areas such as the
     * navigation bar and so can exceed getScreenHeight; any other context, null included, falls
     * back to getScreenHeight.
     */
    public static int getScreenHeightCompat(Context context) {
        if (context instanceof Activity) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            return metrics.heightPixels;
        }
        return getScreenHeight(context);
    }

    public static int getMinScreenSide(Context context) {
        // Taking the smaller side gives the same value in portrait and landscape; a null context
        // makes both sides 0.
        return Math.min(getScreenWidth(context), getScreenHeight(context));
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // The framework dimen is looked up by name; getIdentifier returns 0 when the platform has
        // none, which maps to a height of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        // Same lookup as the status bar; the resource value is read, not the window's insets, so
        // it does not reflect whether the bar is currently shown.
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getDefaultKeyboardHeight(Context context) {
        // 216 dp is the fallback keyboard height; at density 2 it is 432 px.
        return dpToPx(context, 216f);
    }

    // ---- clicks ------------------------------------------------------------------------------

    /** True when the previous accepted click is at least 500 ms ago. */
    public static synchronized boolean isFastClick() {
        // Despite the name, true means the tap is accepted. With an accepted tap at 1000 ms, a tap
        // at 1300 gives false and leaves the timestamp at 1000; a tap at 1500 gives true, since
        // 500 is not below the interval.
        long now = SystemClock.elapsedRealtime();
        // The now >= lastClickTime test lets a tap through if the clock reads earlier than the
        // stored time; a rejected tap never moves the timestamp, so rapid taps cannot extend the
        // block.
        if (lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL && now >= lastClickTime) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * These five wrappers share the one timestamp, so a tap accepted through any of them blocks
     * all of them for 500 ms.
     */
    public static boolean isClickAllowed() {
        return isFastClick();
    }

    public static boolean isClickValid() {
        return isFastClick();
    }

    public static boolean isNotFastClick() {
        return isFastClick();
    }

    public static boolean checkClickInterval() {
        return isFastClick();
    }

    public static boolean canClick() {
        return isFastClick();
    }

    // ---- network and device ------------------------------------------------------------------

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // getActiveNetworkInfo is null when there is no default network; a network that exists but
        // is still connecting also gives false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        // Uses the application context kept in CashierUtils; if that is null, the check above
        // yields false.
        return isNetworkAvailable(CashierUtils.appContext);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean checkNetwork(Context context) {
        return isNetworkAvailable(context);
    }

    public static String getAccessType(Context context) {
        if (context == null) {
            return "";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A null context returns "" but a missing connection returns "none", so callers see two
        // distinct empty states.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected type other than Wi-Fi, including ethernet or VPN, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getIpAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int ip = wm == null ? 0 : wm.getConnectionInfo().getIpAddress();
            // The int holds the address lowest byte first, so that byte is printed first:
            // 0x0100A8C0 becomes 192.168.0.1. The arithmetic shift does no harm because each part
            // is masked to 8 bits.
            return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOpenUdid(Context context) {
        if (context == null) {
            return "";
        }
        // Reads ANDROID_ID; a null result becomes an empty string so callers never receive null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    public static int getVersionCode(Context context) {
        try {
            // Any failure, including a null context or an unknown package, returns 0.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isActivityAlive(Activity activity) {
        // Alive means non-null and neither finishing nor destroyed; test this before showing
        // dialogs or touching the activity's window.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void deleteDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        // listFiles is null for plain files and unreadable directories, which ends the recursion.
        // Children are deleted first because File.delete fails on a non-empty directory. Every
        // delete result is ignored, so a partial failure goes unreported.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    // ---- toasts ------------------------------------------------------------------------------

    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    /** The third argument is the page style of the checkout counter or a toast duration. */
    public static void showToast(Context context, String message, int style) {
        // Null or empty messages show nothing.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // Any third argument other than Toast.LENGTH_LONG, page styles included, shows a short
        // toast; the application context keeps the toast from holding on to an activity.
        Toast.makeText(context.getApplicationContext(), message,
                style == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * showErrorToast, showToastWithType and showMessage all forward unchanged, so an error looks
     * the same as any other toast.
     */
    public static void showErrorToast(Context context, String message) {
        showToast(context, message);
    }

    public static void showErrorToast(Context context, String message, int style) {
        showToast(context, message, style);
    }

    public static void showToastWithType(Context context, String message, int style) {
        showToast(context, message, style);
    }

    public static void showMessage(Context context, String message, int style) {
        showToast(context, message, style);
    }

    // ---- text and buttons --------------------------------------------------------------------

    /** Cents to yuan with two decimals. */
    public static String formatAmount(long cents) {
        // Dividing by 100.0 gives a double that DecimalFormat prints with two places: 12345
        // becomes 123.45, 0 becomes 0.00 and -5 becomes -0.05.
        return new DecimalFormat("0.00").format(cents / 100.0);
    }

    /** Enables or disables a confirm button and greys it out when disabled. */
    public static void updateButtonState(TextView button, boolean enabled, boolean changeAlpha, int style) {
        if (button == null) {
            return;
        }
        button.setEnabled(enabled);
        if (changeAlpha) {
            // Disabled buttons drop to half opacity; when changeAlpha is false the current alpha
            // is left as it was.
            button.setAlpha(enabled ? 1.0f : 0.5f);
        }
    }

    /**
     * updateConfirmButton, setButtonState, setViewOptions and applyButtonStyle forward all four
     * arguments to updateButtonState.
     */
    public static void updateConfirmButton(TextView button, boolean enabled, boolean changeAlpha, int style) {
        updateButtonState(button, enabled, changeAlpha, style);
    }

    public static void setButtonState(TextView button, boolean enabled, boolean changeAlpha, int style) {
        updateButtonState(button, enabled, changeAlpha, style);
    }

    public static void setViewOptions(TextView button, boolean enabled, boolean changeAlpha, int style) {
        updateButtonState(button, enabled, changeAlpha, style);
    }

    public static void applyButtonStyle(TextView button, boolean enabled, boolean changeAlpha, int style) {
        updateButtonState(button, enabled, changeAlpha, style);
    }

    /** A small tag: coloured border and text when highlighted, grey otherwise. */
    public static void setRecommendStyle(TextView view, Context context, boolean highlighted, int style) {
        if (view == null || context == null) {
            return;
        }
        int color = highlighted ? Color.parseColor("#FE2C55") : Color.parseColor("#C8CAD0");
        // A new drawable on each call replaces whatever background the view had, including one set
        // in XML.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dpToPx(context, 2f));
        // The 0.5 dp stroke rounds to 2 px at density 3 and to 1 px at density 2 (1.0 + 0.5, cut
        // to 1).
        background.setStroke(dpToPx(context, 0.5f), color);
        view.setBackground(background);
        view.setTextColor(color);
    }

    public static void setTextStyle(TextView view, Context context, boolean highlighted, int style) {
        setRecommendStyle(view, context, highlighted, style);
    }

    public static void setSelectedBackground(View layout) {
        if (layout != null) {
            // On a ViewGroup, setSelected also passes the selected state down to its children, so
            // their state drawables change too.
            layout.setSelected(true);
        }
    }

    public static void resetBackground(View layout) {
        if (layout != null) {
            layout.setSelected(false);
        }
    }

    public static void setupIconLayout(View layout) {
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
    }

    /** Loads an image from a URL off the main thread and sets it on the view. */
    public static void loadImage(final String url, final ImageView view) {
        if (TextUtils.isEmpty(url) || view == null) {
            return;
        }
        // Each call starts its own thread with no cache and no cancellation; when two calls target
        // one view, whichever download finishes last sets the image.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream in = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    in = connection.getInputStream();
                    final android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        // Views may only be changed on the main thread, so the decoded bitmap is
                        // handed over with post.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception ignored) {
                } finally {
                    // Any failure, such as a bad URL, a network error or undecodable data, leaves
                    // the view unchanged; the stream and connection are closed either way.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    // ---- windows and page styles -------------------------------------------------------------

    /** Status bar colour of a page: -1 white with dark icons, 0 transparent, else the colour given. */
    public static void setStatusBarColor(int color, Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // This flag is required for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Color.WHITE is -1 and Color.TRANSPARENT is 0, the two values applyPageStyle passes in.
        if (color == Color.WHITE) {
            window.setStatusBarColor(Color.WHITE);
            // setSystemUiVisibility replaces all flags with the light status bar flag, which gives
            // dark icons. The other branches never clear it, so a later non-white colour keeps
            // dark icons.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (color == Color.TRANSPARENT) {
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.setStatusBarColor(color);
        }
    }

    public static void applyPageStyle(int style, Activity activity) {
        // Only the sign of style matters: -2 gives a white bar, while 0 or 3 give a transparent
        // one.
        setStatusBarColor(style < 0 ? -1 : 0, activity);
    }

    /**
     * These eight wrappers all set the status bar through applyPageStyle and do nothing else,
     * whatever their names suggest.
     */
    public static void playPageAnimation(int style, Activity activity) {
        applyPageStyle(style, activity);
    }

    public static void showLoadingAnim(int style, Activity activity) {
        applyPageStyle(style, activity);
    }

    public static void showLoadingAnimation(int style, Activity activity) {
        applyPageStyle(style, activity);
    }

    public static void showProgress(int style, Activity activity) {
        applyPageStyle(style, activity);
    }

    public static void showWithAnimation(int style, Activity activity) {
        applyPageStyle(style, activity);
    }

    public static void setWindowFlags(int style, Activity activity) {
        applyPageStyle(style, activity);
    }

    public static void applyWindowStyle(int style, Activity activity) {
        applyPageStyle(style, activity);
    }

    public static void applyTheme(int style, Activity activity) {
        applyPageStyle(style, activity);
    }

    /** A translucent window without a title, for the cashier's half screens. */
    public static void initWindow(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // A transparent window background lets the page behind show through around a half screen.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // ADJUST_PAN shifts the window to keep the focused field above the keyboard instead of
        // resizing the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public static void setupWindow(Activity activity) {
        initWindow(activity);
    }

    public static void hideKeyboard(Activity activity) {
        // The focused view supplies the window token, so with nothing focused nothing is hidden.
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    // ---- animations --------------------------------------------------------------------------

    /** Slides a page in from the bottom (show) or out to the bottom (hide). */
    public static void animateView(final View view, final boolean show, Activity activity, final Callback callback) {
        if (view == null) {
            return;
        }
        // Before layout getHeight is 0, so the screen height is used as the travel distance; a
        // null activity makes that 0 as well, and the slide then does not move.
        int height = view.getHeight() > 0 ? view.getHeight() : getScreenHeight(activity);
        // Showing moves translationY from the height to 0, for example from 800 to 0 for an 800 px
        // page; hiding goes from 0 to 800.
        ObjectAnimator animator = show
                ? ObjectAnimator.ofFloat(view, "translationY", height, 0f)
                : ObjectAnimator.ofFloat(view, "translationY", 0f, height);
        animator.setDuration(300L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (show) {
                    // Only a show sets visibility; a hidden view stays VISIBLE but translated off
                    // screen unless the callback changes it.
                    view.setVisibility(View.VISIBLE);
                }
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onEnd();
                }
            }
        });
        animator.start();
    }

    /**
     * These aliases all slide; fadeIn and fadeView below fade instead, with a fixed 300 ms.
     */
    public static void animateIn(View view, boolean show, Activity activity, Callback callback) {
        animateView(view, show, activity, callback);
    }

    public static void animateLayout(View view, boolean show, Activity activity, Callback callback) {
        animateView(view, show, activity, callback);
    }

    public static void animateRoot(View view, boolean show, Activity activity, Callback callback) {
        animateView(view, show, activity, callback);
    }

    public static void animateRootView(View view, boolean show, Activity activity, Callback callback) {
        animateView(view, show, activity, callback);
    }

    public static void animateVisibility(View view, boolean show, Activity activity, Callback callback) {
        animateView(view, show, activity, callback);
    }

    public static void slideAnimation(View view, boolean show, Activity activity, Callback callback) {
        animateView(view, show, activity, callback);
    }

    public static void popAnimation(View view, boolean show, Activity activity, Callback callback) {
        animateView(view, show, activity, callback);
    }

    public static void toggleViewAnimated(View view, boolean show, Activity activity, Callback callback) {
        animateView(view, show, activity, callback);
    }

    public static void fadeIn(View view, boolean show, Activity activity, Callback callback) {
        fadeAnimation(view, show, activity, callback, 300);
    }

    public static void fadeView(View view, boolean show, Activity activity, Callback callback) {
        fadeAnimation(view, show, activity, callback, 300);
    }

    public static void playPageAnimation(View view, boolean show, Activity activity, Callback callback) {
        animateView(view, show, activity, callback);
    }

    /** Fades a view in or out over the given milliseconds. */
    public static void fadeAnimation(final View view, final boolean show, Activity activity, final Callback callback, int duration) {
        if (view == null) {
            return;
        }
        // The start value is forced, so a half-faded view jumps to fully opaque or fully clear
        // before animating.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", show ? 0f : 1f, show ? 1f : 0f);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (show) {
                    view.setVisibility(View.VISIBLE);
                }
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onEnd();
                }
            }
        });
        animator.start();
    }

    /** Slides a content block of the given height in or out (Kotlin callers). */
    public static void animateContent(final View view, boolean show, int height, final AnimationCallback callback) {
        if (view == null) {
            return;
        }
        // Unlike animateView, this never changes visibility and takes its travel distance from the
        // caller.
        ObjectAnimator animator = show
                ? ObjectAnimator.ofFloat(view, "translationY", height, 0f)
                : ObjectAnimator.ofFloat(view, "translationY", 0f, height);
        animator.setDuration(300L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) {
                    callback.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onAnimationEnd();
                }
            }
        });
        animator.start();
    }
    // ==== pay flow (needs app.cashier.CashierSdk) ====

    public static View.OnClickListener createActionListener(int action, CenteredDialog dialog, Activity activity, ActivityListener listener) {
        // ActionClickListener takes the listener first and the action last, the reverse of this
        // factory's order.
        return new ActionClickListener(listener, dialog, activity, action);
    }

    /** The action as the gateway sends it, a number in text; anything else acts as 0. */
    public static View.OnClickListener createActionListener(String action, CenteredDialog dialog, Activity activity, ActivityListener listener) {
        int code;
        try {
            // parseInt does not trim, so null, "abc" and " 3" all become action 0, while "3" gives
            // 3.
            code = Integer.parseInt(action);
        } catch (Exception e) {
            code = 0;
        }
        return new ActionClickListener(listener, dialog, activity, code);
    }

    /**
     * Both createButtonListener overloads forward to the matching createActionListener, so int and
     * text actions follow the same parsing rules.
     */
    public static View.OnClickListener createButtonListener(int action, CenteredDialog dialog, Activity activity, ActivityListener listener) {
        return createActionListener(action, dialog, activity, listener);
    }

    public static View.OnClickListener createButtonListener(String action, CenteredDialog dialog, Activity activity, ActivityListener listener) {
        return createActionListener(action, dialog, activity, listener);
    }

    /** Opens a page in the cashier's web page. */
    public static void openPage(Context context, String url, int style) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The URL is passed as given; the remaining intent arguments are the same for every page,
        // and the same as in openFallbackPage.
        context.startActivity(com.android.ttcjpaysdk.web.H5Activity.createIntent(context, url, "", true, "0", "#ffffff"));
    }

    /** Opens the pay-password help page when the forgot-password screen can't be started. */
    public static void openFallbackPage(Activity activity) {
        if (activity == null) {
            return;
        }
        // The help address is the CashierSdk singleton's base URL followed by a fixed path.
        String url = app.cashier.CashierSdk.getInstance().baseUrl + "/usercenter/setpass/guide";
        activity.startActivity(com.android.ttcjpaysdk.web.H5Activity.createIntent(activity, url, "", true, "0", "#ffffff"));
    }

    // ==== end of pay flow ====
}
