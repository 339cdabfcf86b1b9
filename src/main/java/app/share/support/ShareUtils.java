/*
 * Static helpers for the share flow. They cover dp-to-pixel conversion and small view tweaks,
 * package and launch checks through the PackageManager, cache and album folders for shared media,
 * image compression for share thumbnails, and event reports. Several helpers reach the application
 * through ContextHolder instead of a passed context. Channel lookups go through ShareRegistry,
 * which turns a ShareChannel into its handler or package name, and the intent-sending helpers
 * build on that package name. Event reports collect their fields into a JSONObject and end in
 * reportEvent, which only writes a log line.
 */
package app.share.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import app.base.ContextHolder;
import app.platform.rpc.BackendSettings;
import share.spi.ShareEventHandler;
import share.ui.ShareController;

/**
 * Helpers that the share SDK core, the share panel and a few other parts call: unit conversion,
 * files and folders for shared media, package checks, share URLs and event / monitor reports.
 */
public final class ShareUtils {

    private static final String TAG = "ShareUtils";

    /** Host of the share strategy API when the app's network SPI names none. */
    public static final String SHARE_HOST = "https://share.tutoring.example";

    /**
     * The constructor is private so the class is used only through its static methods.
     */
    private ShareUtils() {
    }

    private static Context appContext() {
        // The application context held by ContextHolder, so helpers that use it need no context
        // from the caller.
        return ContextHolder.INSTANCE.getContext();
    }

    // ---- strings and urls ----

    public static boolean isEmptyString(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** A login info type is valid when it is set (positive). */
    public static boolean isValidType(int type) {
        return type > 0;
    }

    /** The host the app's network SPI names (getHost), unless the app's setting points the back end elsewhere. */
    public static String buildShareUrl(String path) {
        // The host comes from the share controller's event handler when one is set, and from
        // SHARE_HOST otherwise.
        ShareEventHandler handler = ShareController.InstanceHolder.instance.eventHandler;
        String host = BackendSettings.resolve(appContext(), handler != null ? handler.getHost() : SHARE_HOST);
        // This avoids a doubled slash when joining: a host ending in "/" plus path "/a" gives the
        // host followed by "a". No slash is added when neither side has one.
        if (host.endsWith("/") && path.startsWith("/")) {
            return host + path.substring(1);
        }
        return host + path;
    }

    /** Appends the app's common query parameters (aid, device platform, app version). */
    public static String appendShareParams(String url) {
        Context context = appContext();
        // Parameters are appended after any already in the url; a key that is already present is
        // repeated, not replaced.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("device_platform", "android");
        builder.appendQueryParameter("package", context.getPackageName());
        try {
            // If the version lookup fails, the url gets no version_name but keeps the other two
            // parameters.
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (version != null) {
                builder.appendQueryParameter("version_name", version);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return builder.build().toString();
    }

    /** The share package list comes as plain JSON from this build's back end: it is read as it is. */
    public static String decryptDes(byte[] data) {
        // A null input gives null; otherwise the bytes are read as UTF-8 text.
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    // ---- units and views ----

    public static int dpToPx(Context context, int dp) {
        // Rounds half up for positive values: at density 1.5, 3 dp is 4.5 px, plus 0.5 is 5.0,
        // which the cast turns into 5.
        return (int) (dpToPxF(context, dp) + 0.5f);
    }

    public static float dpToPxF(Context context, float dp) {
        // Scales by the display density taken from the context's resources.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float dipToPxFloat(Context context, float dp) {
        // Another name for dpToPxF, with no rounding.
        return dpToPxF(context, dp);
    }

    public static int dipToPxInt(Context context, float dp) {
        // Float-input version of dpToPx, with the same add-0.5-then-truncate rounding.
        return (int) (dpToPxF(context, dp) + 0.5f);
    }

    public static void setVisibleIfChanged(View view, int visibility) {
        // Null views are ignored, and the visibility is set only when it differs from the current
        // one.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setBackgroundKeepPadding(View view, Drawable drawable) {
        if (view == null) {
            return;
        }
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        // setBackground can replace the view's padding with the drawable's own padding, so the
        // saved padding is put back afterwards.
        view.setBackground(drawable);
        view.setPadding(left, top, right, bottom);
    }

    public static void showToast(Context context, int gravity, String text, int xOffset, int yOffset) {
        // A null context or empty text shows nothing.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    // ---- packages ----

    public static String getAppLabel(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        // Returns an empty string when the package manager gives no label.
        return label == null ? "" : label.toString();
    }

    public static boolean isPackageEnabled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            ApplicationInfo info = appContext().getPackageManager().getApplicationInfo(packageName, 0);
            // A package that is installed but disabled gives false; an uninstalled one throws
            // NameNotFoundException, which also gives false.
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the launcher activity of the given package; false when it is not installed. */
    public static boolean launchPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // This is null when the package is not installed or declares no launch activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            // Fallback: a MAIN/LAUNCHER intent limited to the package, used only if some activity
            // resolves it.
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(packageName);
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                return false;
            }
        }
        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "launch " + packageName + " failed", e);
            return false;
        }
    }

    // ---- files ----

    public static Uri getFileUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // An empty path gives null; otherwise the raw path becomes a file scheme uri.
        return Uri.fromFile(new File(path));
    }

    public static String getAlbumDir() {
        // The public DCIM folder. Its Camera subfolder is created when missing, and its path is
        // returned either way.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File album = new File(dir, "Camera");
        album.mkdirs();
        return album.getAbsolutePath();
    }

    public static String getShareCacheDir() {
        // A "share" folder in the internal cache, created on demand.
        File dir = new File(appContext().getCacheDir(), "share");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getExternalCacheShareDir() {
        File base = appContext().getExternalCacheDir();
        // getExternalCacheDir is null when shared storage is unavailable; the internal share cache
        // is used in that case.
        if (base == null) {
            return getShareCacheDir();
        }
        File dir = new File(base, "share");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static boolean saveBitmap(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null || TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        File folder = new File(dir);
        // Fails only when the folder is missing and cannot be created.
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        // The extension decides the format, ignoring case: "a.PNG" saves as PNG and any other name
        // saves as JPEG.
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            // The quality of 100 is ignored for PNG. The result is true only when compress
            // succeeds, and try-with-resources closes the stream.
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            Log.w(TAG, "save bitmap failed", e);
            return false;
        }
    }

    /** JPEG bytes of the bitmap, quality lowered until they fit in maxKb kilobytes. */
    public static byte[] compressToSize(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        int quality = 100;
        byte[] bytes;
        // Each pass re-encodes the bitmap at a quality 10 lower. The qualities tried are 100, 90
        // and so on down to 10; after the pass at 10 the quality becomes 0 and the loop stops, so
        // the result can still exceed the limit. With maxKb 32 the limit is 32768 bytes.
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 10;
        } while (bytes.length > maxKb * 1024 && quality > 0);
        return bytes;
    }

    /** A thumbnail for a share message (WeChat takes up to 32 KB). */
    public static byte[] compressForShare(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        // Scales to 150 px wide and keeps the aspect ratio: 600x400 becomes 150x100. The Math.max
        // guards keep a zero width out of the division and stop a zero height from being
        // requested.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, Math.max(1, 150 * bitmap.getHeight() / Math.max(1, bitmap.getWidth())), true);
        byte[] bytes = compressToSize(thumb, 32);
        // The source bitmap is recycled only on request, after the thumbnail has been made from
        // it.
        if (recycle) {
            bitmap.recycle();
        }
        return bytes;
    }

    /** The sender that hands a WeChat request to the WeChat SDK (one for every share mode). */
    public static app.share.weixin.sender.WeixinSender createChannel(app.lib.share.sdk.main.api.model.ShareMode mode) {
        // Returns a new sender on each call, whatever the mode.
        return new app.share.weixin.sender.WeixinSender();
    }

    /**
     * Loads the content's image (its bitmap, a local file or a remote url through the share
     * controller's loader) and hands its bytes to the callback, null when there is none: a
     * thumbnail when asked, else the image within 128 KB (mini program) or 32 KB.
     */
    public static void loadShareImage(final shareapi.model.ShareContent2 content,
                                      final app.share.weixin.image.BitmapCallback callback,
                                      final boolean thumbnail, final boolean miniProgram) {
        // This limit applies only when no thumbnail is requested.
        final int maxKb = miniProgram ? 128 : 32;
        // Every branch below hands its result to this adapter, which turns a bitmap into bytes or
        // reports null.
        share.callback.EmptyCallback done = new share.callback.EmptyCallback() {
            @Override
            public void onEmpty() {
                callback.onBytes(null);
            }

            @Override
            public void onBitmap(Bitmap bitmap) {
                callback.onBytes(thumbnail ? compressForShare(bitmap, false) : compressToSize(bitmap, maxKb));
            }
        };
        // An in-memory bitmap takes precedence over imagePath, and an empty path gives null bytes.
        if (content.bitmap != null) {
            done.onBitmap(content.bitmap);
        } else if (TextUtils.isEmpty(content.imagePath)) {
            done.onEmpty();
        } else if (!isHttpUrl(content.imagePath)) {
            // Any path that is not an http url is read as a local file; a file that does not
            // decode gives null bytes.
            Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(content.imagePath);
            if (bitmap == null) {
                done.onEmpty();
            } else {
                done.onBitmap(bitmap);
            }
        } else {
            share.ui.ShareController controller = share.ui.ShareController.InstanceHolder.instance;
            // A remote url is loaded by the share controller's image loader, with the adapter
            // wrapped in an ImageShareCallback along with the content and the controller's top
            // activity.
            controller.loadImage(content.imagePath,
                    new share.action.ImageShareCallback(null, done, content, controller.getTopActivity()));
        }
    }

    // ---- reports ----

    public static void reportEvent(String event, JSONObject params) {
        // The event is only logged, with its params as JSON text.
        Log.i(TAG, "event " + event + " " + params);
    }

    public static void monitorEvent(String service, int status, JSONObject category, JSONObject metric,
                                    JSONObject extra, JSONObject logExtra) {
        // Only the service, status and metric go into the log line.
        Log.i(TAG, "monitor " + service + " status=" + status + " " + metric);
    }

    public static void reportMonitor(String service, int status, JSONObject category, JSONObject metric,
                                     JSONObject extra, JSONObject logExtra) {
        // Forwards all arguments to monitorEvent.
        monitorEvent(service, status, category, metric, extra, logExtra);
    }

    public static void reportInfoRequest(boolean success) {
        JSONObject params = new JSONObject();
        try {
            // put can throw JSONException; the exception is swallowed so the event is still
            // reported.
            params.put("status", success ? "success" : "fail");
        } catch (Exception ignored) {
        }
        reportEvent("share_info_request", params);
    }

    public static void ensureFailed(Throwable throwable, String message) {
        // Logged at error level along with the throwable's stack trace.
        Log.e(TAG, "ensure failed: " + message, throwable);
    }

    public static void reportUnreachable(String message) {
        Log.e(TAG, "unreachable: " + message);
    }

    // ---- channels ----

    /** The share handler of the channel's registered class, or null when none is registered. */
    public static app.share.channel3.ShareChannelHandler createChannelHandler(Context context, shareapi.channel.ShareChannel type) {
        if (type == null) {
            return null;
        }
        // Looks up the handler registered in ShareRegistry for this channel type.
        app.share.channel3.ShareChannel channel = share.core.ShareRegistry.getChannelHandler(type);
        return channel == null ? null : channel.getChannel(context);
    }

    /** The package of the channel's app ("" when the channel has no app of its own). */
    public static String getPackageName(shareapi.channel.ShareChannel type) {
        if (type == null) {
            return "";
        }
        app.share.channel3.ShareChannel channel = share.core.ShareRegistry.getChannelHandler(type);
        String pkg = channel == null ? null : channel.getPackageName();
        // The result is "" when the type is null, is not registered, or its handler names no
        // package.
        return pkg == null ? "" : pkg;
    }

    public static void reportShareSuccess(shareapi.model.ShareContent2 content) {
        JSONObject params = new JSONObject();
        try {
            // A missing content or channel gives empty strings.
            params.put("channel", content == null || content.channel == null ? "" : content.channel.channelName);
            params.put("panel_id", content == null ? "" : content.panelId);
        } catch (Exception ignored) {
        }
        reportEvent("ug_sdk_share_success", params);
    }

    public static void reportChannelClick(shareapi.model.ShareContent2 content, boolean isChannel) {
        JSONObject params = new JSONObject();
        try {
            params.put("channel", content == null || content.channel == null ? "" : content.channel.channelName);
            // Sent as 1 or 0.
            params.put("is_channel", isChannel ? 1 : 0);
        } catch (Exception ignored) {
        }
        reportEvent("ug_sdk_share_channel_click", params);
    }

    /**
     * Shares the content's text and link straight to the channel app's own share screen (an
     * ACTION_SEND for its package); false when the channel has no app or Android finds none.
     */
    public static boolean shareWithChannel(Context context, shareapi.channel.ShareChannel channel, shareapi.model.ShareContent2 content) {
        // An empty package name, meaning the channel has no app, makes the share fail before any
        // intent is built.
        String pkg = getPackageName(channel);
        if (context == null || content == null || TextUtils.isEmpty(pkg)) {
            return false;
        }
        android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND);
        send.setType("text/plain");
        send.setPackage(pkg);
        // Text and link are joined with a space: text "Hi" and url "u" give "Hi u". When only one
        // of them is set, that one is sent alone.
        String text = TextUtils.isEmpty(content.targetUrl) ? content.text
                : (TextUtils.isEmpty(content.text) ? content.targetUrl : content.text + " " + content.targetUrl);
        send.putExtra(android.content.Intent.EXTRA_TEXT, text);
        if (!(context instanceof android.app.Activity)) {
            // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start the target
            // app.
            send.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(send);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens the app of the channel (its registered package); false when there is none to open. */
    public static boolean launchApp(android.app.Activity activity, shareapi.channel.ShareChannel channel) {
        // Uses the channel's registered package through launchPackage, so an unregistered channel
        // gives false.
        return launchPackage(activity, getPackageName(channel));
    }

    /** Hands the saved image (the content's imagePath) straight to the channel's app. */
    public static void shareImage(android.app.Activity activity, shareapi.channel.ShareChannel channel, shareapi.model.ShareContent2 content) {
        String pkg = getPackageName(channel);
        // Returns without doing anything when the activity, the package or the image path is
        // missing.
        if (activity == null || TextUtils.isEmpty(pkg) || TextUtils.isEmpty(content.imagePath)) {
            return;
        }
        // The file is exposed as a content uri through FileProvider under the authority "<app
        // package>.provider", which the manifest must declare. The read grant lets the target app
        // open that uri.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").setPackage(pkg)
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(content.imagePath)))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(send);
        } catch (Exception e) {
            // A failure to start is only logged; the caller gets no result.
            Log.w(TAG, "share image to " + pkg + " failed", e);
        }
    }

    public static void reportHiddenWatermarkWrite(shareapi.model.ShareContent2 content, boolean written, String token) {
        // The written flag becomes a status of success or fail.
        reportEvent("ug_sdk_share_hidden_watermark_write", contentParams(content, "status", written ? "success" : "fail"));
    }

    public static void reportAuthorizeRequest(shareapi.model.ShareContent2 content, boolean granted) {
        reportEvent("ug_sdk_share_authorize_request", contentParams(content, "granted", granted ? 1 : 0));
    }

    public static void reportAuthorizeClick(shareapi.model.ShareContent2 content, boolean granted) {
        reportEvent("ug_sdk_share_authorize_click", contentParams(content, "granted", granted ? 1 : 0));
    }

    public static void reportShareStart(shareapi.model.ShareContent2 content) {
        // A null key adds no extra field, so the event carries only the channel and panel id.
        reportEvent("ug_sdk_share_start", contentParams(content, null, 0));
    }

    public static void reportDialogEvent(shareapi.model.ShareContent2 content, String action) {
        reportEvent("ug_sdk_share_dialog_click", contentParams(content, "action", action));
    }

    public static void reportPanelShow(shareapi.model.ShareContent2 content, String dialogType) {
        reportEvent("ug_sdk_share_dialog_show", contentParams(content, "dialog_type", dialogType));
    }

    /**
     * Builds the shared event fields: the channel name and the panel id, plus one extra key and
     * value when the key is not null.
     */
    private static JSONObject contentParams(shareapi.model.ShareContent2 content, String key, Object value) {
        JSONObject params = new JSONObject();
        try {
            params.put("channel", content == null || content.channel == null ? "" : content.channel.channelName);
            params.put("panel_id", content == null ? "" : content.panelId);
            if (key != null) {
                params.put(key, value);
            }
        } catch (Exception ignored) {
        }
        return params;
    }
}
