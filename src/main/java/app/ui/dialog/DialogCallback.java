/*
 * A callback taking an Activity, two strings and an int.
 */
package app.ui.dialog;

import android.app.Activity;

public interface DialogCallback {
    void onAction(Activity activity, String str, String str2, int i);
}
