/*
 * Base activity that, on devices passing DeviceModelFilter, makes the window opaque when the
 * activity stops and translucent again on the next resume. It does this through Activity's
 * non-public convert methods, reached by reflection. onStop records success in translucentPending,
 * and onResume acts only on that flag and then clears it, so the two callbacks work as a pair.
 * onCreate applies forced portrait, the page theme and an optional subclass style before the
 * window is built. setRequestedOrientation rewrites fixed orientations to BEHIND on API 26 and 27
 * when targetSdk is 27 or higher.
 */
package app.cashier;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.page.BooleanParamProxyHandler;
import app.page.CjPayPageConfig;
import app.ui.verify.SwipeBackHelper;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class BaseActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Only read in onStop: when it is null or its closed flag is set, the translucency conversion
     * is skipped.
     */
    public SwipeBackHelper swipeBackHelper;
    /**
     * Read by onCreate for the theme and by setStatusBar. It affects the theme only if
     * setStatusBarLight runs before onCreate.
     */
    public boolean statusBarLight = false;
    /**
     * Set by onStop only when convertFromTranslucent ran without throwing. onResume restores
     * translucency only while it is true, then resets it.
     */
    public boolean translucentPending = false;
    /**
     * Once lockTranslucent sets it, onStop no longer converts; nothing in this class clears it.
     */
    public boolean translucentLocked = false;

    public void lockTranslucent() {
        this.translucentLocked = true;
    }

    public void setStatusBarLight() {
        this.statusBarLight = true;
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
    }

    @Override // android.app.Activity
    public void onStart() {
        super.onStart();
    }

    @Override // android.app.Activity
    public void onStop() {
        super.onStop();
        // All four conditions must hold. For example, a swipe helper that is already closed skips
        // the whole block and leaves translucentPending as it was.
        if (DeviceModelFilter.isSpecialDevice() && this.swipeBackHelper != null && !this.swipeBackHelper.closed && !this.translucentLocked) {
            boolean success = false;
            boolean z = false;
            // Only convert when all hidden translucency methods are present
            try {
                // A missing method or a failed call anywhere in this probe throws, is caught, and
                // leaves z false, so nothing is converted.
                Activity.class.getDeclaredMethod("convertFromTranslucent");
                Class<?> activityOptionsClass = null;
                // The loop keeps the last nested Activity class whose simple name contains the
                // text; if none matches, the variable stays null.
                for (Class<?> aclass : Activity.class.getDeclaredClasses()) {
                    if (aclass.getSimpleName().contains("TranslucentConversionListener")) {
                        activityOptionsClass = aclass;
                    }
                }
                Method getOptionsMethod = Activity.class.getDeclaredMethod("getActivityOptions");
                getOptionsMethod.setAccessible(true);
                // Invoked only to prove it can be called; the result is not used here.
                getOptionsMethod.invoke(this);
                Activity.class.getDeclaredMethod("convertToTranslucent", activityOptionsClass, ActivityOptions.class);
                z = true;
            } catch (Throwable th) {
            }
            if (z) {
                try {
                    Method from = Activity.class.getDeclaredMethod("convertFromTranslucent");
                    from.setAccessible(true);
                    from.invoke(this);
                    success = true;
                } catch (Throwable th3) {
                }
            }

            // A failed probe or conversion stores false, so the next onResume will not try to
            // restore.
            this.translucentPending = success;
        }
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        if (DeviceModelFilter.isSpecialDevice() && this.translucentPending) {
            boolean z = false;
            try {
                // Only this one method is probed here; failures in the later steps are caught by
                // their own try.
                Activity.class.getDeclaredMethod("convertFromTranslucent");
                z = true;
            } catch (Throwable th) {
            }

            // Restore translucency with a proxied conversion listener
            if (z) {
                try {
                    Class<?> activityOptionsClass = null;
                    for (Class<?> aclass : Activity.class.getDeclaredClasses()) {
                        if (aclass.getSimpleName().contains("TranslucentConversionListener")) {
                            activityOptionsClass = aclass;
                        }
                    }
                    BooleanParamProxyHandler handler = new BooleanParamProxyHandler();
                    // A dynamic proxy stands in for the listener, because its interface type is
                    // only known at runtime.
                    Object listener = Proxy.newProxyInstance(Activity.class.getClassLoader(), new Class[]{activityOptionsClass}, handler);
                    Method getOptionsMethod = Activity.class.getDeclaredMethod("getActivityOptions");
                    getOptionsMethod.setAccessible(true);
                    Object options = getOptionsMethod.invoke(this);
                    Method method = Activity.class.getDeclaredMethod("convertToTranslucent", activityOptionsClass, ActivityOptions.class);
                    method.setAccessible(true);
                    method.invoke(this, listener, options);
                } catch (Throwable th2) {
                }
            }

            // Cleared whether or not the restore worked, so a failed attempt is not repeated on
            // the next resume.
            this.translucentPending = false;
        }
    }

    public void setSwipeBackHelper(SwipeBackHelper swipeBackHelper) {
        this.swipeBackHelper = swipeBackHelper;
    }

    public void setStatusBar(View view) {
        CjPayPageConfig.getInstance().applyStatusBarStyle(this, view, this.statusBarLight);
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        // Orientation and theme are set before super.onCreate, while the window is not yet built.
        if (shouldForcePortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        CjPayPageConfig.getInstance().applyThemeStyle(this, this.statusBarLight);
        int themeResId = getThemeResId();
        if (themeResId != -1) {
            getTheme().applyStyle(themeResId, true);
        }
        super.onCreate(savedInstanceState);
    }

    @Override // android.app.Activity
    public void setRequestedOrientation(int requestedOrientation) {
        // Read from the app's manifest on each call. For example, targetSdk 26 on API 27 takes the
        // first branch and passes the request through unchanged.
        int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        // With targetSdk 27 or higher on API 26 or 27, each listed fixed orientation becomes
        // BEHIND, e.g. a portrait request follows the activity below. This covers landscape,
        // portrait, and their sensor, reverse, user and locked forms. Every other case passes
        // through unchanged.
        if (targetSdkVersion < Build.VERSION_CODES.O_MR1 || !(Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1)) {
            super.setRequestedOrientation(requestedOrientation);
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LOCKED) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    /**
     * Subclasses return a style resource to layer over the theme in onCreate. The default -1 adds
     * none, and applyStyle with force true lets that style override attributes from the page
     * theme.
     */
    public int getThemeResId() {
        return -1;
    }

    /**
     * The default true forces portrait in onCreate; both cashier activities here override it to
     * return false.
     */
    public boolean shouldForcePortrait() {
        return true;
    }
}
