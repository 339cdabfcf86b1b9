/*
 * Lazily created singleton that compares heap usage against a configured percentage and holds the
 * flags and scheduled check of a dump cycle; stopCheck ends that cycle.
 */
package app.memory2;

import app.core.memory.base.DumpConfig;
import app.core.memory.base.Logger2;
import app.core.memory.base.MemoryStats;
import app.core.memory.model.RateConfig;

import java.math.BigDecimal;
import java.util.concurrent.ScheduledFuture;

public class MemoryDumper {
   public static volatile MemoryDumper instance;
   public ScheduledFuture<?> checkFuture;
   public DumpConfig dumpConfig;
   public volatile boolean checking = false;
   public volatile boolean dumping = false;
   public volatile boolean stopped = false;

   public static MemoryDumper getInstance() {
      if (instance == null) {
         synchronized(MemoryDumper.class) {
            if (instance == null) {
               instance = new MemoryDumper();
            }
         }
      }
      return instance;
   }

   public void finishDump() {
      Logger2.log("finish dumpHeap");
      this.dumping = false;
   }

   public boolean isOverThreshold(RateConfig config) {
      long usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
      BigDecimal used = new BigDecimal(usedMemory);
      long maxMemory = MemoryStats.maxMemory;
      // -1 in MemoryStats.maxMemory means not yet read; the first call reads and caches
      // Runtime.maxMemory.
      if (maxMemory == -1L) {
         maxMemory = Runtime.getRuntime().maxMemory();
         MemoryStats.maxMemory = maxMemory;
      }

      // heap usage as a percentage of the max heap, rounded half-up to 4 decimals before scaling
      float rate = (float)used.divide(new BigDecimal(maxMemory), 4, 4).doubleValue() * 100.0F;
      Logger2.log("currentRate %f", rate);
      return rate >= config.threshold;
   }

   public void stopCheck() {
      Logger2.log("stopCheck");
      this.stopped = true;
      if (this.checkFuture != null && !this.checkFuture.isCancelled()) {
         // cancel(false) stops future runs but lets a check already running finish.
         this.checkFuture.cancel(false);
      }

   }
}
