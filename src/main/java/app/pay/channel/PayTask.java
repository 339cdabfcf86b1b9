/*
 * Base Runnable for channel payment work, overridden by anonymous subclasses. async chooses
 * between two shared static pools: a cached pool and a fixed pool of five threads.
 */
package app.pay.channel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class PayTask implements Runnable {

  // 为true时提交到固定线程池，否则提交到缓存线程池
  public final boolean async = false;

  public static final ExecutorService fixedPool;
  public static final ExecutorService cachedPool;

  static {
    // 缓存线程池，按需创建线程，空闲过期后销毁
    cachedPool = Executors.newCachedThreadPool(
            new NamedThreadFactory("TTCJThreadIncubator-cached", true));
    // 固定5个线程
    fixedPool = Executors.newFixedThreadPool(5,
            new NamedThreadFactory("TTCJThreadIncubator-fixed", true));
    new AtomicInteger();
  }



  @Override
  public void run() {

  }
}
