/*
 * Runnable that passes its fixed enabled flag to Toggler.apply each time it runs.
 */
package app.core.framework.common.settings;

public final class ToggleTask implements Runnable {
   public final boolean enabled;

   @Override
   public void run() {
      Toggler.apply(this.enabled);
   }

   public ToggleTask(boolean enabled) {
      this.enabled = enabled;
   }
}
