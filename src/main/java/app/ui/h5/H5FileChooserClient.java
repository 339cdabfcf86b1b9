/*
 * Handles WebView file-input requests for the H5 pages and supplies the video-loading spinner. A
 * request enters through onShowFileChooser or an openFileChooser overload, which store the WebView
 * callback. handleFileChooserParams then saves the accept and capture types, checks runtime
 * permissions on Android M and later, and starts either the generic chooser or a typed one. The
 * hosting activity has to pass its activity and permission results to handleActivityResult and
 * handlePermissionResult, which resume the flow or hand Uris to the pending callback.
 */
package app.ui.h5;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * WebChromeClient for the H5 WebView: file choosing with camera, camcorder
 * and microphone capture, and a video-loading progress view.
 */
public class H5FileChooserClient extends WebChromeClient {

    /**
     * Request code for every chooser started by startActivitySafely; handleActivityResult ignores
     * results with any other code.
     */
    private static final int REQUEST_CODE_FILECHOOSER = 2048;
    /**
     * Request code for the permission dialogs; handlePermissionResult returns early for any other
     * code.
     */
    private static final int REQUEST_CODE_PERMS       = 103;

    /**
     * Held weakly so this client does not keep the activity alive; once it is cleared, getContext
     * returns null and startActivitySafely starts nothing.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Pending callbacks: uploadCallback comes from the openFileChooser overloads,
     * uploadCallbackArray from onShowFileChooser; when both are set, a result goes to the array
     * one.
     */
    public ValueCallback<Uri>      uploadCallback;
    public ValueCallback<Uri[]>    uploadCallbackArray;
    /**
     * File the camera was told to write to, set by createImageCaptureIntent and read back by
     * handleActivityResult when the result carries no Uri.
     */
    public String  cameraImagePath;
    /**
     * The accept and capture types of the current request are kept so handlePermissionResult can
     * reopen the same chooser after the dialog.
     */
    public String  acceptType;
    public String  captureType;
    /**
     * True while the generic chooser stands in for a typed one that found no app. A cancel in that
     * state clears the flag and reports that no file was chosen.
     */
    public boolean captureFallback;

    public H5FileChooserClient(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public final Context getContext() {
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }
        return null;
    }

    /**
     * Reports that no file was chosen by passing null to whichever callbacks are pending, then
     * drops them so a later result cannot reach a finished request.
     */
    private void answerNoFile() {
        if (uploadCallbackArray != null) {
            uploadCallbackArray.onReceiveValue(null);
            uploadCallbackArray = null;
        }
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
    }

    // ── Intent builders ───────────────────────────────────────────────────────

    public final Intent createImageCaptureIntent() {
        // Builds a camera intent that writes to DCIM/browser-photos/<current millis>.jpg, creating
        // the folder if needed; at 123456789 ms the file is .../browser-photos/123456789.jpg. The
        // path is stored so the result handler can fall back to it.
        final Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final File dir = new File(new StringBuilder()
                .append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath())
                .append(File.separator).append("browser-photos").toString());
        dir.mkdirs();
        this.cameraImagePath = new StringBuilder()
                .append(dir.getAbsolutePath())
                .append(File.separator)
                .append(System.currentTimeMillis())
                .append(".jpg")
                .toString();
        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(this.cameraImagePath)));
        return i;
    }

    public final Intent createVideoCaptureIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    public final Intent createAudioCaptureIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    public final Intent createGetContentIntent(final String type) {
        final Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(type);
        return i;
    }

    /**
     * Generic chooser: its main target is a get-content pick of any type, with camera, camcorder
     * and sound recorder offered as extra entries. Building it also sets a fresh cameraImagePath.
     */
    public final Intent createFileChooserIntent() {
        final Intent base = createGetContentIntent("*/*");
        final Intent chooser = createChooserIntent(
                createImageCaptureIntent(),
                createVideoCaptureIntent(),
                createAudioCaptureIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, base);
        return chooser;
    }

    public final Intent createChooserIntent(final Intent... initialIntents) {
        final Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents);
        return chooser;
    }

    /**
     * When the activity is gone this returns without starting anything. An
     * ActivityNotFoundException from startActivityForResult reaches the caller, and
     * launchTypedChooser's fallback depends on that.
     */
    public final void startActivitySafely(final Intent intent) {
        if (activityRef == null || activityRef.get() == null) return;
        activityRef.get().startActivityForResult(intent, REQUEST_CODE_FILECHOOSER);
    }

    // ── File-chooser dispatch ─────────────────────────────────────────────────

    public final void launchFileChooser(final String acceptType, final String captureType) {
        final String types = (acceptType != null) ? acceptType : "";
        final String[] parts = types.split(";");
        handleFileChooserParams(parts, captureType);
    }

    public final void handleFileChooserParams(final String[] params, final String captureType) {
        try {
            // The first accept entry is taken as the MIME type; an empty accept array throws here
            // and ends in the catch, which answers no file.
            String mime = params[0];
            String capture = !TextUtils.isEmpty(captureType) ? captureType : "filesystem";

            if (captureType.equals("filesystem")) {
                for (final String s : params) {
                    final String[] kv = s.split("=");
                    if (kv.length == 2 && "capture".equals(kv[0])) {
                        capture = kv[1];
                    }
                }
            }

            // Clears the previous request's photo path so handleActivityResult cannot return a
            // stale file.
            this.cameraImagePath = null;
            this.acceptType  = mime;
            this.captureType = capture;

            final boolean mediaTypes = mime.equals("image/*")
                    || mime.equals("video/*")
                    || mime.equals("audio/*");

            if (!mediaTypes) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The generic chooser includes camera capture into the public DCIM directory,
                    // so both CAMERA and WRITE_EXTERNAL_STORAGE must be granted.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && androidx.core.content.ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        startActivitySafely(createFileChooserIntent());
                    } else {
                        ((Activity) getContext()).requestPermissions(
                                new String[]{android.Manifest.permission.CAMERA,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_CODE_PERMS);
                    }
                    // After requesting permissions the flow stops here; handlePermissionResult
                    // reopens the chooser from the saved types.
                    return;
                }
                // Below Android M, permissions are granted at install time, so no check is made.
                startActivitySafely(createFileChooserIntent());
                return;
            }

            // The typed path asks for CAMERA and READ_EXTERNAL_STORAGE rather than the write
            // permission, and also resumes in handlePermissionResult when either is missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && androidx.core.content.ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    launchTypedChooser(this.acceptType, this.captureType);
                } else {
                    ((Activity) getContext()).requestPermissions(
                            new String[]{android.Manifest.permission.CAMERA,
                                    android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_CODE_PERMS);
                }
            } else {
                launchTypedChooser(this.acceptType, this.captureType);
            }
        } catch (Exception e) {
            // Any exception ends the request with a null answer to the pending callbacks instead
            // of leaving the page waiting.
            e.printStackTrace();
            answerNoFile();
        }
    }

    public final void launchTypedChooser(final String mime, final String capture) {
        try {
            if (mime.equals("image/*")) {
                if (capture.equals("camera")) {
                    startActivitySafely(createImageCaptureIntent());
                } else {
                    final Intent chooser = createChooserIntent(createImageCaptureIntent());
                    chooser.putExtra(Intent.EXTRA_INTENT, createGetContentIntent("image/*"));
                    startActivitySafely(chooser);
                }
            } else if (mime.equals("video/*")) {
                if (capture.equals("camcorder")) {
                    startActivitySafely(createVideoCaptureIntent());
                } else {
                    final Intent chooser = createChooserIntent(createVideoCaptureIntent());
                    chooser.putExtra(Intent.EXTRA_INTENT, createGetContentIntent("video/*"));
                    startActivitySafely(chooser);
                }
            } else if (mime.equals("audio/*")) {
                if (capture.equals("microphone")) {
                    startActivitySafely(createAudioCaptureIntent());
                } else {
                    final Intent chooser = createChooserIntent(createAudioCaptureIntent());
                    chooser.putExtra(Intent.EXTRA_INTENT, createGetContentIntent("audio/*"));
                    startActivitySafely(chooser);
                }
            }
        } catch (ActivityNotFoundException e) {
            try {
                captureFallback = true;
                startActivitySafely(createFileChooserIntent());
            } catch (ActivityNotFoundException e2) {
                e.printStackTrace();
                answerNoFile();
            }
        }
    }

    // ── Public callback entry points ──────────────────────────────────────────

    /**
     * Handles the result of a chooser started with REQUEST_CODE_FILECHOOSER.
     */
    public void handleActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        if (requestCode != REQUEST_CODE_FILECHOOSER) return;

        if (resultCode == Activity.RESULT_CANCELED && captureFallback) {
            // User cancelled fallback chooser; reset flag and report no file
            captureFallback = false;
            answerNoFile();
            return;
        }

        // parseResult gives null on cancel or when no Uri came back. An existing camera file is
        // then returned instead, and a media-scan broadcast asks the scanner to index the new
        // photo.
        if (uploadCallbackArray != null) {
            Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
            if (results == null && this.cameraImagePath != null) {
                final File f = new File(this.cameraImagePath);
                if (f.exists()) {
                    final Uri photoUri = Uri.fromFile(f);
                    getContext().sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
                    results = new Uri[]{photoUri};
                }
            }
            uploadCallbackArray.onReceiveValue(results);
            uploadCallbackArray = null;
        } else if (uploadCallback != null) {
            // The returned data counts only on RESULT_OK. The camera file is used only when the
            // result is OK and no intent came back at all, as when the camera wrote to
            // EXTRA_OUTPUT.
            Uri result = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }
            if (result == null && intent == null && resultCode == Activity.RESULT_OK
                    && this.cameraImagePath != null) {
                final File f = new File(this.cameraImagePath);
                if (f.exists()) {
                    result = Uri.fromFile(f);
                    getContext().sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        }
        // Any handled result ends the fallback state so the next request starts without it.
        captureFallback = false;
    }

    /**
     * Handles the result of the permission request REQUEST_CODE_PERMS.
     */
    public void handlePermissionResult(final int requestCode,
                                       final String[] permissions,
                                       final int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMS) return;

        // An empty grantResults array means the permission request was interrupted, and it is
        // handled like a denial.
        if (grantResults.length > 0) {
            final List<String> denied = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            // With every permission granted, the saved types go through the same exact-wildcard
            // test as in handleFileChooserParams. With CAMERA granted and a storage permission
            // denied, denied holds one entry, so no chooser opens and the array callback receives
            // null.
            if (denied.isEmpty()) {
                if (!acceptType.equals("image/*") && !acceptType.equals("video/*") && !acceptType.equals("audio/*")) {
                    startActivitySafely(createFileChooserIntent());
                } else {
                    launchTypedChooser(acceptType, captureType);
                }
            } else {
                if (uploadCallbackArray != null) {
                    uploadCallbackArray.onReceiveValue(null);
                }
            }
        } else {
            if (uploadCallbackArray != null) {
                uploadCallbackArray.onReceiveValue(null);
            }
        }
    }

    // ── WebChromeClient overrides ─────────────────────────────────────────────

    @Override
    public boolean onShowFileChooser(final WebView webView,
                                     final ValueCallback<Uri[]> callback,
                                     final FileChooserParams params) {
        // The callback is stored before dispatch so every path, including the catch, can answer
        // it. Returning true tells WebView this client will call it. The empty capture type makes
        // the capture mode default to "filesystem".
        this.uploadCallbackArray = callback;
        handleFileChooserParams(params.getAcceptTypes(), "");
        return true;
    }

    /**
     * Single-Uri entry points store the older callback type and pass a raw accept string, which
     * launchFileChooser splits on semicolons.
     */
    public void openFileChooser(final ValueCallback<Uri> callback) {
        this.uploadCallback = callback;
        launchFileChooser("", "");
    }

    public void openFileChooser(final ValueCallback<Uri> callback, final String acceptType) {
        this.uploadCallback = callback;
        launchFileChooser(acceptType, "");
    }

    public void openFileChooser(final ValueCallback<Uri> callback,
                                final String acceptType,
                                final String captureType) {
        this.uploadCallback = callback;
        launchFileChooser(acceptType, captureType);
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Builds a full-size frame with a centred spinner; returns null once the activity has been
        // released.
        final Context ctx = getContext();
        if (ctx != null) {
            final FrameLayout container = new FrameLayout(ctx);
            container.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            final ProgressBar bar = new ProgressBar(ctx);
            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            container.addView(bar, lp);
            return container;
        }
        return null;
    }
}
