/*
 * Downloads a zipped offline package for one channel, unpacks it into the web-data folder on
 * external cache storage and reports the result. downloadResource queues each job on a
 * single-thread executor, so jobs on one downloader run strictly in order. Each job chains
 * downloadFile, a backup rename of the channel folder, unzipFile, a monitor event, cleanup or
 * rollback and a finished flag, then posts the DownloadCallback to the main thread. Progress and
 * errors go out as info events through reportInfo.
 */
package app.web.offline;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

import app.pay.common.util.StringUtils;
import app.cashier.CashierSdk;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;

public class ResourceDownloader {
    /**
     * Carries onFinished to the main thread so callbacks never run on the worker.
     */
    public Handler mainHandler;
    public ExecutorService executor;

    public ResourceDownloader() {
        mainHandler = new Handler(Looper.getMainLooper());
        // One worker thread per downloader: calls to downloadResource queue up rather than
        // overlap.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Receives true only when both download and unzip succeeded.
     */
    public interface DownloadCallback {
        void onFinished(boolean success);
    }

    public final synchronized byte[] readAll(InputStream inputStream) throws Exception {
        // Reads to end of stream in 1 KB chunks and returns one array, so the whole package sits
        // in memory before it is written.
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        return bos.toByteArray();
    }

    public String getWebDataDir() {
        // Needs the SDK app context and an external cache dir; if either is null the exception
        // ends the job in downloadResource's catch with no callback. Callers append names
        // directly, so the trailing slash is required.
        String docDir = CashierSdk.getInstance().appContext.getExternalCacheDir().getPath();
        return docDir + "/ttcjpayWebData/";
    }

    public static boolean deleteFile(String filePath) {
        // Returns false for a null path or a missing file; File.delete removes a directory only
        // when it is empty.
        if (filePath == null) {
            return false;
        }
        File f = new File(filePath);
        if (!f.exists()) {
            return false;
        }
        return f.delete();
    }

    public void reportInfo(String info) {
        Map<String, String> commonParams = CashierUtils.getCommonParams(CashierSdk.getInstance().appContext, null);
        commonParams.put("info", info);
        if (CashierSdk.getInstance().observer != null) {
            CashierSdk.getInstance().observer.onEvent("wallet_weboffline_info", commonParams);
        }
    }

    public synchronized void markFinished(final String worksSaveDir) {
        try {
            // An empty file named finished in the channel folder marks the job done; an existing
            // flag is kept and errors, such as a missing folder, are only reported.
            File finishedFlag = new File(worksSaveDir, "finished");
            finishedFlag.createNewFile();
        } catch (Throwable e) {
            reportInfo("create Finish Flag error" + e.getMessage());
        }
    }

    public static boolean renameFile(String path, String newPath) {
        File f1 = new File(path);
        File f2 = new File(newPath);
        // Returns false when the source is missing, which tells downloadResource that no backup
        // exists.
        if (!f1.exists()) {
            return false;
        }
        return f1.renameTo(f2);
    }

    public synchronized String toStatusCode(boolean isDownloadSuccess, boolean isUnzipSuccess) {
        // Download failure takes precedence: (false, any) gives 1, (true, false) gives 2, (true,
        // true) gives 0.
        if (!isDownloadSuccess) {
            return "1";
        }
        if (!isUnzipSuccess) {
            return "2";
        }
        return "0";
    }

    public synchronized boolean unzipFile(final String worksSaveDir, final String zipFilePath, final String channel) {
        try {
            ZipFile zipFile = new ZipFile(zipFilePath);
            try {
            // Entry names are appended to worksSaveDir by plain concatenation below, so it must
            // end with a separator.
            String targetDir = new File(worksSaveDir).getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> emu = zipFile.entries();
            while (emu.hasMoreElements()) {
                ZipEntry entry = emu.nextElement();
                // 跳过解压目录之外的条目
                if (!new File(worksSaveDir + entry.getName()).getCanonicalPath().startsWith(targetDir)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    // Parent folders are also created for file entries, so archives without
                    // directory entries still unpack.
                    new File(worksSaveDir + entry.getName()).mkdirs();
                    continue;
                }
                BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(entry));
                BufferedOutputStream bos = null;
                try {
                File file = new File(worksSaveDir + entry.getName());
                File parent = file.getParentFile();
                if (parent != null && (!parent.exists())) {
                    parent.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(file);
                bos = new BufferedOutputStream(fos, 2048);
                int size = 0;
                byte[] buffer = new byte[2048];
                while ((size = bis.read(buffer, 0, buffer.length)) != -1) {
                    bos.write(buffer, 0, size);
                }
                bos.flush();
                bos.close();
                bis.close();
                } finally {
                    closeQuietly(bos);
                    closeQuietly(bis);
                }
            }
            } finally {
                zipFile.close();
            }
            reportInfo("unzip success  zipFilePath=" + zipFilePath + "  channel=" + channel);
            return true;
        } catch (Throwable e) {
            // Any Throwable, including a missing or corrupt archive, gives false; files extracted
            // before the failure stay on disk.
            reportInfo("unzip failed  zipFilePath=" + zipFilePath + " channel=" + channel + " error=" + e.getMessage());
            return false;
        }
    }


    public synchronized void downloadResource(final String channel, final String url, final String version, final DownloadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL fileUrl = new URL(url);
                    File file = new File(fileUrl.getFile());
                    String fileName = file.getName();
                    String zipSaveDir = getWebDataDir();
                    String zipFilePath = zipSaveDir + fileName;
                    // 删除已存在的zip文件
                    deleteFile(zipFilePath);
                    // 下载文件
                    boolean isDownloadSuccess = downloadFile(fileUrl, fileName, zipSaveDir, channel);
                    // For channel cashier the live folder is <webData>cashier and the backup
                    // <webData>cashier_temp.
                    String worksSaveDir = zipSaveDir + channel;
                    String oldZipSaveDir = worksSaveDir + "_temp";
                    // The live folder is moved aside even when the download failed; it is moved
                    // back below unless download and unzip both succeeded.
                    boolean isRenameSuccess = renameFile(worksSaveDir, oldZipSaveDir);
                    // Entries resolve against the web-data root, not worksSaveDir, so archive
                    // paths must begin with the channel folder to land in it.
                    boolean isUnzipSuccess = unzipFile(zipSaveDir, zipFilePath, channel);
                    String status = toStatusCode(isDownloadSuccess, isUnzipSuccess);

                    // 离线包下载结果打点
                    try {
                        JSONObject params = new JSONObject();
                        params.put("status", status);
                        params.put("channel", channel);
                        params.put("url", url);
                        params.put("version", version);
                        CashierSdk.getInstance().onMonitor("wallet_rd_offline_web_download", 0, params);
                    } catch (Exception ignored) {
                    }

                    // 清理无用zip文件
                    deleteFile(zipFilePath);
                    // 回滚处理
                    if (isRenameSuccess) {
                        // With a backup, success deletes it and failure renames it back over
                        // worksSaveDir; without one nothing is restored. Afterwards the finished
                        // flag is written whatever the outcome.
                        if (isDownloadSuccess && isUnzipSuccess) {
                            ViewUtils.deleteDir(oldZipSaveDir);
                        } else {
                            renameFile(oldZipSaveDir, worksSaveDir); //回滚
                        }
                    }
                    //标记当前已下载完成
                    markFinished(worksSaveDir);

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFinished(isDownloadSuccess && isUnzipSuccess);
                            }
                        }
                    });

                } catch (Throwable e) {
                    // Reached, for example, when the cache directory is unavailable; only an info
                    // event is sent and the callback is never called.
                    reportInfo(StringUtils.newBuilder("execute failed channel=").append(channel).append("  error").append(e.getMessage()).toString());
                }
            }
        });
    }

    public synchronized boolean downloadFile(final URL url, final String fileName, String storePath, final String channel) {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            //设置超时间为10秒
            conn.setConnectTimeout(10 * 1000);
            // Connect and read each time out after 10 seconds.
            conn.setReadTimeout(10 * 1000);
            //得到输入流
            inputStream = conn.getInputStream();
            //获取字节数组
            byte[] getData = readAll(inputStream);
            //文件保存位置
            File saveDir = new File(storePath);
            // mkdir creates only the last level, so the parent must already exist.
            if (!saveDir.exists()) {
                saveDir.mkdir();
            }
            File file = new File(saveDir + File.separator + fileName);
            fos = new FileOutputStream(file);
            fos.write(getData);
            if (fos != null) {
                fos.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            reportInfo("download success url=" + url + " channel=" + channel);
            return true;
        } catch (Throwable e) {
            // HTTP error statuses make getInputStream throw, so they land here and count as a
            // failed download.
            reportInfo("download failed url=" + url + " channel=" + channel + " error=" + e.getMessage());
            return false;
        } finally {
            closeQuietly(fos);
            closeQuietly(inputStream);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void closeQuietly(Closeable closeable) {
        // Accepts null and swallows close errors, so finally blocks can call it after a stream was
        // already closed.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }
}
