package app.util.time;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video player's time labels (F5): one leading zero is dropped, milliseconds are truncated. */
@RunWith(RobolectricTestRunner.class)
public class TimeFormatterTest {
    @Test
    public void formatsDurationsForThePlayer() {
        assertEquals("1:02:05", TimeFormatter.INSTANCE.formatDuration(3725000L));
        assertEquals("0:45", TimeFormatter.INSTANCE.formatDuration(45999L));
        assertEquals("0:00", TimeFormatter.INSTANCE.formatDuration(-5L));
        assertEquals("", TimeFormatter.INSTANCE.formatDuration(null));
    }
}
