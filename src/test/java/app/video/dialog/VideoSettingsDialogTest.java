/*
 * Builds the speed menu from three DialogConfig rows, one per speed, and shows it in a themed
 * AppCompat activity. The row made for the current speed is flagged through setDismissable, and
 * the test then finds that row's check mark visible. Each row's show listener records its speed
 * and dismisses the dialog, so tapping the 1.5x row must record only 1.5 and close the menu.
 * TestApp stands in as the application so that BaseApplication's instance is set;
 * TutorCallDialogTest runs under it too.
 */
package app.video.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import app.base.BaseApplication;
import com.ss.android.tutoring.R;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** F5: the player's speed menu marks the speed in use and hands the tapped speed to its row's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VideoSettingsDialogTest.TestApp.class)
public class VideoSettingsDialogTest {

    /** Until the app's own application class is in the manifest, a bare BaseApplication stands for it. */
    public static class TestApp extends BaseApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            // Set after super.onCreate, so code that reads BaseApplication's instance finds this
            // application.
            setInstance(this);
        }
    }

    @Test
    public void speedMenuMarksCurrentAndReportsChoice() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.LegendAppTheme);
        AppCompatActivity activity = controller.setup().get();

        float current = 1.0f;
        float[] speeds = {0.75f, 1.0f, 1.5f};
        List<Float> chosen = new ArrayList<>();
        List<DialogConfig> rows = new ArrayList<>();
        for (float speed : speeds) {
            DialogConfig row = new DialogConfig(SelectionMode.CHECK);
            // Float concatenation gives the titles 0.75x, 1.0x and 1.5x.
            row.setTitle(speed + "x");
            // Exact float equality works because both sides come from the same literals; only the
            // 1.0 row gets true.
            row.setDismissable(speed == current);
            // A Kotlin function type seen from Java, hence the explicit Unit.INSTANCE; each row's
            // lambda captures its own loop value.
            row.setShowListener(dialog -> {
                chosen.add(speed);
                dialog.dismiss();
                return Unit.INSTANCE;
            });
            rows.add(row);
        }
        VideoSettingsDialog dialog = new VideoSettingsDialog(activity, "Speed", rows, false);
        dialog.show();
        ShadowLooper.idleMainLooper();

        ViewGroup list = dialog.findViewById(R.id.ll_root);
        // The first child is the title bar; the rows follow in order.
        assertEquals(1 + speeds.length, list.getChildCount());
        // Index 2 is the second row, the 1.0x one, which alone was flagged above.
        View normalRow = list.getChildAt(2);
        assertEquals(View.VISIBLE, normalRow.findViewById(R.id.iv_check).getVisibility());
        assertEquals("1.5x", ((TextView) list.getChildAt(3).findViewById(R.id.tv_title)).getText().toString());

        list.getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(1.5f), chosen);
        // The listener's dismiss is what closes the menu.
        assertFalse(dialog.isShowing());
        controller.pause().stop().destroy();
    }
}
