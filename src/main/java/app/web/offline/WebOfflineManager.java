/*
 * Routes offline-package downloads to a pool of at most ten ResourceDownloader slots.
 * enqueueDownload hands each request to a private handler thread, which reuses the slot already
 * holding the channel or picks a fresh or least-busy one; that downloader then queues the job on
 * its own worker. Keeping a channel on one slot makes repeated downloads of it run one after
 * another.
 */
package app.web.offline;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WebOfflineManager {
    /**
     * Built lazily with double-checked locking; volatile makes the finished instance visible to
     * all threads.
     */
    public static volatile WebOfflineManager instance = null;

    public List<DownloadSlot> sessions;

    public Handler handler;

    public WebOfflineManager() {
        sessions = new ArrayList<>();
        // enqueueDownload reads and changes sessions only on this thread.
        HandlerThread handlerThread = new HandlerThread("TTCJPayWebOfflineManager");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static WebOfflineManager getInstance() {
        if (instance == null) {
            synchronized (WebOfflineManager.class) {
                if (instance == null) {
                    instance = new WebOfflineManager();
                }
            }
        }
        return instance;
    }

    /**
     * 新建Downloader
     */
    public ResourceDownloader newDownloader(String channel) {
        DownloadSlot downloadSlot = new DownloadSlot();
        downloadSlot.channels.add(channel);
        sessions.add(downloadSlot);
        return downloadSlot.downloader;
    }

    /**
     * 从已有Downloader找一个最不繁忙的
     */
    public ResourceDownloader leastBusyDownloader(String channel) {
        int min = Integer.MAX_VALUE;
        int pos = 0;
        // Strict comparison keeps the earliest slot on ties: channel counts [2,1,1] pick index 1.
        // enqueueDownload calls this only with ten slots; an empty list would throw.
        for (int i = 0; i < sessions.size(); i++) {
            if (min > sessions.get(i).channels.size()) {
                min = sessions.get(i).channels.size();
                pos = i;
            }
        }
        DownloadSlot portal = sessions.get(pos);
        portal.channels.add(channel);
        return portal.downloader;
    }


    /**
     * 入队下载
     */
    public void enqueueDownload(final String channel, final String url, final String version, final ResourceDownloader.DownloadCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ResourceDownloader downloader = null;
                    for (DownloadSlot slot : sessions) {
                        if (slot.channels.contains(channel)) {
                            downloader = slot.downloader;
                            break;
                        }
                    }
                    if (downloader == null) {
                        // A channel seen before stays on its slot; a new channel gets a fresh slot
                        // until ten exist.
                        if (sessions.size() < 10) {
                            downloader = newDownloader(channel);
                        } else {
                            downloader = leastBusyDownloader(channel);
                        }
                    }
                    // Any exception here is swallowed, so a failed enqueue never reaches the
                    // callback.
                    downloader.downloadResource(channel, url, version, callback);
                } catch (Throwable throwable) {

                }
            }
        });
    }

    public static class DownloadSlot {
        public Set<String> channels;
        public ResourceDownloader downloader;

        public DownloadSlot() {
            channels = new HashSet<>();
            downloader = new ResourceDownloader();
        }
    }
}
