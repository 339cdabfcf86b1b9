/*
 * Switches a text field between the platform soft keyboard and an in-app keypad view, sliding the
 * keypad in and out with animations. showKeyboard picks the path from useSystemKeyboard: when it
 * is true, it suppresses soft input and shows the keypad, whose keys then edit the field at its
 * selection; otherwise it hides the keypad and asks the input method to show. The static animating
 * flag is set for 500 ms after a slide-in and cleared by ResetAnimatingTask, and it blocks hiding
 * during that time.
 */
package cashier.flow;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.ss.android.tutoring.R;

import java.lang.reflect.Method;

public class KeyboardHelper {
    public DismissListener dismissListener;
    /**
     * Shared by all instances; while true, hideKeyboardViewAnimated refuses to start a slide-out.
     */
    public static boolean animating = false;

    public boolean useSystemKeyboard;
    public TTCJPayKeyboardView keyboardView;
    public VisibilityListener toggleListener;
    /**
     * When true the keypad shows its done key, otherwise the done key is hidden on each show.
     */
    public boolean compact;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public interface DismissListener {
        void onDismiss();
    }

    public KeyboardHelper(boolean useSystemKeyboard, TTCJPayKeyboardView keyboardView) {
        this.useSystemKeyboard = useSystemKeyboard;
        this.keyboardView = keyboardView;
        compact = false;
    }

    public KeyboardHelper(boolean useSystemKeyboard, TTCJPayKeyboardView keyboardView, boolean compact) {
        this.useSystemKeyboard = useSystemKeyboard;
        this.keyboardView = keyboardView;
        this.compact = compact;
    }

    /**
     * Only an Activity context is handled; with no focused view there is no window token, and
     * nothing happens.
     */
    public static void hideSoftKeyboard(Context context) {
        if(context instanceof Activity) {
            Activity activity = (Activity)context;
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                View currentFocus = activity.getCurrentFocus();
                if (currentFocus != null) {
                    IBinder token = currentFocus.getWindowToken();
                    int flags = InputMethodManager.HIDE_NOT_ALWAYS;
                    imm.hideSoftInputFromWindow(token, flags);
                }
            }
        }
    }

    /**
     * Any exception from the service lookup or the show request is swallowed, so a failed show is
     * silent.
     */
    public static void showSoftKeyboard(Context context, View textField) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(textField, InputMethodManager.SHOW_IMPLICIT);
            }
        } catch (Exception ignored) {
        }
    }

    public void showKeyboard(final Context context, final EditText editText) {
        if (useSystemKeyboard) {
            showKeyboardView(context, editText);
        } else {
            // Passing the instance's listener lets it hear that the keypad is hidden when the
            // slide-out starts.
            hideKeyboardViewAnimated(context, keyboardView, toggleListener);
            showSoftKeyboard(context, editText);
        }
    }

    public static void disableSoftInput(Context context, EditText editText) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        } catch (Exception ignored) {
        }

        // The method is found by reflection at run time; a failed lookup or call only prints the
        // stack trace and leaves the field unchanged.
        String methodName = "setShowSoftInputOnFocus";
        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            // Keeps the field focusable while stopping the system keyboard from opening.
            try {
                Method method = EditText.class.getMethod(methodName, boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void showKeyboardView(final Context context, final EditText editText) {
        // Posted to the field's message queue, so soft input is suppressed after the current pass
        // of the main thread rather than at once.
        editText.post(new Runnable() {
            public void run() {
                KeyboardHelper.disableSoftInput(context, editText);
            }
        });
        final TTCJPayKeyboardView kv = keyboardView;
        if (kv != null) {
            if (compact) {
                kv.showDoneKey();
            } else {
                kv.hideDoneKey();
            }
            // The slide-in and the listener call happen only on a change from
            // hidden to visible.
            if (kv.getVisibility() != View.VISIBLE) {
                kv.setVisibility(View.VISIBLE);
                animating = true;
                // Clears animating after 500 ms; until then, any hide call returns false without
                // animating.
                kv.postDelayed(new ResetAnimatingTask(this), 500L);
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.tt_cj_pay_slide_in_from_bottom_with_bezier);
                kv.startAnimation(animation);
                if (toggleListener != null) {
                    toggleListener.onVisibilityChanged(true);
                }
            }
        }

        if (kv == null) {
            return;
        }
        // Set on every call, replacing any earlier listener, so keys go to the field of the latest
        // call.
        kv.setOnKeyListener(new TTCJPayKeyboardView.OnKeyListener() {
            @Override
            public void onInput(String str) {
                // Typed text replaces the selection, or is inserted at the cursor when start
                // equals end; with no selection (start -1) the input is dropped.
                if (editText.getSelectionStart() >= 0 && editText.getSelectionEnd() >= editText.getSelectionStart()) {
                    editText.getText().replace(editText.getSelectionStart(), editText.getSelectionEnd(), str);
                }

            }

            @Override
            public void onDelete() {
                int selection = editText.getSelectionStart();
                int selectionEnd = editText.getSelectionEnd();
                if (selection != selectionEnd) {
                    editText.getText().delete(selection, selectionEnd);
                    //selectionEnd为结束位置的下一位，这里要去掉
                } else {
                    // With a collapsed cursor one character before it is removed; Math.max stops a
                    // cursor at 0 from giving a negative start, so delete(0, 0) does nothing.
                    editText.getText().delete(Math.max(0, selection - 1), selection);
                }
                // dismissListener is notified after every delete key press, not when the keypad
                // hides.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * Returns true only when a slide-out was started. For that, the view must exist and not be
     * GONE, must have no animation attached, and the shared animating flag must be false. The
     * listener hears false before the animation begins, not when it ends.
     */
    public static boolean hideKeyboardViewAnimated(Context context, TTCJPayKeyboardView keyboardView, VisibilityListener toggleListener) {
        TTCJPayKeyboardView kv = keyboardView;
        boolean hidden = false;
        if (keyboardView != null && kv.getVisibility() != View.GONE && kv.getAnimation() == null && !KeyboardHelper.animating) {
            if (kv.getVisibility() != View.GONE && kv.getAnimation() == null) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.tt_cj_pay_slide_out_to_bottom_with_bezier);
                animation.setAnimationListener(new HideOnAnimationEnd(kv));

                if (toggleListener != null) {
                    toggleListener.onVisibilityChanged(false);
                }

                kv.startAnimation(animation);
                hidden = true;
            }
        }
        return hidden;
    }

    /**
     * Same hide, with no listener notified.
     */
    public static boolean hideKeyboardView(Context context, TTCJPayKeyboardView keyboardView) {
        return hideKeyboardViewAnimated(context, keyboardView, (VisibilityListener)null);
    }
}
