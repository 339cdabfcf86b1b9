/*
 * Runnable whose kind picks a branch. Kinds 0 and 1 both read the callback from the target
 * ItemStateUpdater's config when run, not when built, and call it with that updater's dialog.
 */
package unnamed;

import app.video.dialog.ItemStateUpdater;

/**
 * Passes the dialog to the configured callback, if there is one.
 */
public final class DispatchRunnable implements Runnable {
  public final int kind;
  public final Object target;

  @Override
  public final void run() {
    switch (this.kind) {
      default: {
        throw null;
      }
      case (int)0: {
        final ItemStateUpdater itemStateUpdater = (ItemStateUpdater)this.target;
        final kotlin.jvm.functions.Function1 callback = itemStateUpdater.config.callback;
        if (callback != null) {
          callback.invoke(itemStateUpdater.dialog);
        }
        return;
      }
      case (int)1: {
        final ItemStateUpdater itemStateUpdater = (ItemStateUpdater)this.target;
        final kotlin.jvm.functions.Function1 callback = itemStateUpdater.config.callback;
        if (callback != null) {
          callback.invoke(itemStateUpdater.dialog);
        }
        return;
      }
    }
  }

  /**
   * The target must be an ItemStateUpdater for kinds 0 and 1; any other kind makes run throw
   * NullPointerException.
   */
  public DispatchRunnable(final int kind, final Object target) {
    this.kind = kind;
    this.target = target;
  }
}
