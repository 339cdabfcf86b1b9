/*
 * Runnable that delivers a stored Result to the listener held as a map entry's key; run casts that
 * key to VideoEngineListener, so any other key type throws ClassCastException.
 */
package app.core.framework.common.settings;

import app.core.framework.common.settings.api.Result;
import app.lib.video.engine.crash.VideoEngineCallbacks;

import java.util.Map;

public final class EntryNotifier implements Runnable {
   public final Map.Entry entry;
   public final Result result;

   public EntryNotifier(Map.Entry entry, Result result) {
      this.entry = entry;
      this.result = result;
   }

   @Override
   public void run() {
      ((VideoEngineCallbacks.VideoEngineListener)this.entry.getKey()).onResult(this.result);
   }
}
