package com.welsato.common.camera.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Size;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.welsato.common.camera.sdk.config.FlashMode;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's camera SDK view (a device). There is no camera here: the view opens and
 * closes with its lifecycle owner, keeps the flash mode it is given, and takePicture() hands its
 * listeners a JPEG frame, either one a test set with {@link #setNextPicture} or a plain page with
 * a dark line of "text" on it.
 */
public class CameraView extends FrameLayout {
    private static byte[] nextPicture;

    protected boolean opened;
    private final List<CameraListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FlashMode flash = FlashMode.OFF;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(Context context) {
        this(context, null);
    }

    /** The JPEG bytes the next takePicture() delivers (then the generated page again). */
    public static void setNextPicture(byte[] jpeg) {
        nextPicture = jpeg;
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                open();
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                close();
            }
        });
    }

    public void open() {
        opened = true;
        onStateChanged(1);
    }

    public void close() {
        opened = false;
        onStateChanged(0);
    }

    public boolean isOpened() {
        return opened;
    }

    protected void onStateChanged(int state) {
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public FlashMode getFlash() {
        return flash;
    }

    public void setFlash(FlashMode flash) {
        this.flash = flash;
    }

    public void takePicture() {
        byte[] data = nextPicture;
        nextPicture = null;
        int width = 1200;
        int height = 1600;
        if (data == null) {
            Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(page);
            canvas.drawColor(Color.WHITE);
            Paint ink = new Paint();
            ink.setColor(Color.BLACK);
            canvas.drawRect(100, 700, 1100, 760, ink);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            page.compress(Bitmap.CompressFormat.JPEG, 90, out);
            data = out.toByteArray();
        } else {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
            width = bounds.outWidth;
            height = bounds.outHeight;
        }
        final PictureResult result = new PictureResult(data, new Size(width, height), 0);
        mainHandler.post(() -> {
            for (CameraListener listener : new ArrayList<>(listeners)) {
                listener.onPictureTaken(result);
            }
        });
    }
}
