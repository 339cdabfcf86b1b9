/*
 * Every kind from 0 to 3 runs the same call: the error value is ignored, and fail is called on
 * callback, which must be a RequestShareCallback.
 */
package unnamed;

import com.fenrozo.commonbusiness.service.share.RequestShareCallback;

/**
 * Reports a failed share request to the callback.
 */
public final class ShareFailureConsumer<T> implements io.reactivex.functions.Consumer {
  public final int kind;
  public final Object callback;

  @Override
  public final void accept(final Object error) {
    switch (this.kind) {
      default: {
        throw null;
      }
      case 0: {
        ((RequestShareCallback)this.callback).fail();
        return;
      }
      case 1: {
        ((RequestShareCallback)this.callback).fail();
        return;
      }
      case 2: {
        ((RequestShareCallback)this.callback).fail();
        return;
      }
      case 3: {
        ((RequestShareCallback)this.callback).fail();
        return;
      }
    }
  }

  /**
   * A kind outside 0 to 3 makes accept throw NullPointerException.
   */
  public ShareFailureConsumer(final int kind, final Object callback) {
    this.kind = kind;
    this.callback = callback;
  }
}
