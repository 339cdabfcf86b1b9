/*
 * RxJava consumer for submit errors with two shared instances: IGNORE_ERRORS drops the error, and
 * TOAST_ERRORS shows a fixed toast text. The error value itself is never read.
 */
package unnamed;

import app.ui.toast.ToastUtils;
import io.reactivex.functions.Consumer;

/**
 * Error handler of a submit request: kind 0 ignores the error, kind 1 shows a toast.
 */
public final class SubmitErrorConsumer<T> implements Consumer {
  public static final SubmitErrorConsumer IGNORE_ERRORS;
  public static final SubmitErrorConsumer TOAST_ERRORS;
  public final int kind;

  public SubmitErrorConsumer(final int kind) {
    this.kind = kind;
  }

  @Override
  public final void accept(final Object input) {
    switch (this.kind) {
      default: {
        throw null;
      }
      case 0: {
        return;
      }
      case 1: {
        ToastUtils.INSTANCE.show("\u63d0\u4ea4\u5931\u8d25");
        return;
      }
    }
  }

  static {
    // Both instances are built once when the class loads; any other kind makes accept throw
    // NullPointerException.
    TOAST_ERRORS = new SubmitErrorConsumer<Object>(1);
    IGNORE_ERRORS = new SubmitErrorConsumer<Object>(0);
  }
}
