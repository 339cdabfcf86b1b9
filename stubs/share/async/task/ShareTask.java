// Stand-in for the share SDK's background task: run() goes to the SDK's worker thread on execute().
package share.async.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ShareTask implements Runnable {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "share-sdk-task");
        t.setDaemon(true);
        return t;
    });

    public void execute() {
        WORKER.execute(this);
    }
}
