package com.ss.android.tutoring;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command: does the host's part under Robolectric. Starts the manifest's launcher as the launcher
 * would (or the intent given by -Dlaunch.intent, an intent URI such as a deep link), then starts each activity
 * that the app asks Android to start, prints each one's name, and writes a PNG of the last window (of its
 * dialog, when one shows). It first starts the stand-in back end (stubs/backend). Run: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    @Test
    public void launch() throws Exception {
        // the stand-in back end; the app's base URL points at it (app.backend.url)
        System.out.println("Back end " + backend.BackendServer.start().url());
        Context ctx = RuntimeEnvironment.getApplication();
        // Android gives each app a native-library folder (Fresco's loader looks there); Robolectric leaves it unset
        if (ctx.getApplicationInfo().nativeLibraryDir == null) {
            ctx.getApplicationInfo().nativeLibraryDir = ctx.getCacheDir().getAbsolutePath();
        }
        String given = System.getProperty("launch.intent", "");
        Intent intent = given.isEmpty()
                ? ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName())
                : Intent.parseUri(given, Intent.URI_INTENT_SCHEME).setPackage(ctx.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
        if (intent.getComponent() == null) {
            android.content.pm.ActivityInfo info = ctx.getPackageManager().resolveActivity(intent, 0).activityInfo;
            intent.setClassName(info.packageName, info.name);
        }
        Activity activity = null;
        for (int i = 0; i < 20 && intent != null; i++) {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Started " + cls.getName());
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing()
                ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(System.getProperty("launch.png", "target/launch.png")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screenshot " + root.getWidth() + "x" + root.getHeight() + " -> " + out);
    }
}
