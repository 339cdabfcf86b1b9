/*
 * Checks three CommonUtils helpers under Robolectric: the click-listener wrapper that drops
 * repeated taps, the mapping from a video Resolution to a pixel height, and the formatting of
 * seconds as a time label.
 */
package app.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import com.ss.ttvideoengine.Resolution;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    /** A safe click listener drops a second click within 500 ms and takes one after it. */
    @Test
    public void safeClickIgnoresRepeatsWithinHalfASecond() {
        View view = new View(RuntimeEnvironment.getApplication());
        AtomicInteger clicks = new AtomicInteger();
        CommonUtils.setOnClickListenerSafe(view, (View.OnClickListener) v -> clicks.incrementAndGet());

        view.performClick();
        view.performClick();
        assertEquals(1, clicks.get());

        // Advancing the main looper's clock by exactly 500 ms is enough for the next click to
        // count, so the window ends at 500 ms.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        view.performClick();
        assertEquals(2, clicks.get());
    }

    /** Video labels: resolution heights for the play reports, durations as m:ss or h:mm:ss. */
    @Test
    public void resolutionHeightsAndTimeLabels() {
        // Resolution values map to their pixel heights, while Auto and null have no height and
        // give null.
        assertEquals(Integer.valueOf(720), CommonUtils.parseResolutionHeight(Resolution.SuperHigh));
        assertEquals(Integer.valueOf(2160), CommonUtils.parseResolutionHeight(Resolution.FourK));
        assertNull(CommonUtils.parseResolutionHeight(Resolution.Auto));
        assertNull(CommonUtils.parseResolutionHeight(null));
        // 65 s is 1 min 5 s, giving "01:05". 3661 s is 1 h 1 min 1 s, giving "1:01:01", where the
        // hour is not zero-padded. Negative input is shown as zero.
        assertEquals("01:05", CommonUtils.formatTimeLabel(65L));
        assertEquals("1:01:01", CommonUtils.formatTimeLabel(3661L));
        assertEquals("00:00", CommonUtils.formatTimeLabel(-3L));
    }
}
