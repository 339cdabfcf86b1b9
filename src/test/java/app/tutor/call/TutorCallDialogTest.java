/*
 * Shows the call prompt dialog in a bare AppCompat activity and taps its two buttons in turn. It
 * checks that the listener hears onCallNow and then onClose, in that order. The activity runs
 * under VideoSettingsDialogTest's TestApp, and the controller is taken through pause, stop and
 * destroy at the end.
 */
package app.tutor.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import com.ss.android.tutoring.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** F4: the phone tutoring call prompt tells its listener which button the teacher tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = app.video.dialog.VideoSettingsDialogTest.TestApp.class)
public class TutorCallDialogTest {

    @Test
    public void callNowAndCloseReachTheListener() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup runs onCreate, so the activity and the dialog inflate
        // under the app's theme.
        controller.get().setTheme(R.style.LegendAppTheme);
        AppCompatActivity activity = controller.setup().get();

        List<String> taps = new ArrayList<>();
        TutorCallDialog dialog = new TutorCallDialog();
        dialog.setListener(new TutorCallDialog.TutorCallListener() {
            @Override
            public void onCallNow() {
                taps.add("call");
            }

            @Override
            public void onClose() {
                taps.add("close");
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "call");
        // show commits the fragment asynchronously; idling runs that commit, so getView returns
        // the inflated root.
        ShadowLooper.idleMainLooper();

        View root = dialog.getView();
        assertNotNull(root);
        root.findViewById(R.id.tutor_immediately_call_btn).performClick();
        ShadowLooper.idleMainLooper();
        root.findViewById(R.id.tutor_close_dialog_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The list records order as well as count, so swapped or repeated callbacks fail here.
        assertEquals(List.of("call", "close"), taps);
        controller.pause().stop().destroy();
    }
}
