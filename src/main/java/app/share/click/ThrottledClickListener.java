package app.share.click;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A throttled {@link View.OnClickListener} that prevents too frequent click events. When
 * a click event is executed, all following click events will be dismissed until the associated
 * {@link android.os.Handler} runs a "reset" call. This time gap is by default
 * {@link #delayMillis} milliseconds.
 * <p>
 * After a click event is received, children instances are requested to implement
 * {@link #onThrottledClick(View)} for processing logic. Note that this is executed
 * right <b>after</b> the reset call has been posted to the {@link android.os.Handler}.
 * </p>
 */
public abstract class ThrottledClickListener implements View.OnClickListener {

  /**
   * One Handler on the main looper is shared by all listeners, so every reset runs on the main
   * thread.
   */
  public static final Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Defines if click action is allowed. If true, click event is passed down to children class.
   */
  public boolean enabled = true;

  /**
   * A runnable that resets "enabled" flag.
   */
  public final Runnable resetRunnable = new ClickResetRunnable(this);

  /**
   * Delay time before sending out another click event. By default 500 milliseconds.
   */
  public long delayMillis = 500L;

  /**
   * Runs desired onClick event after verifying if event should be processed.
   */
  @Override
  public final void onClick(View v) {
    if (enabled) {
      // The flag is cleared before the reset is posted and before the subclass runs, so a click
      // raised from inside onThrottledClick is dropped.
      enabled = false;
      // delayMillis is read at click time, so a new value only applies from the next accepted
      // click.
      handler.postDelayed(resetRunnable, delayMillis);
      // Only executed on "enabled" state.
      onThrottledClick(v);
    }
  }

  /**
   * Abstract method to be implemented by children class.
   *
   * @param v Received click event Target view.
   */
  public abstract void onThrottledClick(View v);
}
