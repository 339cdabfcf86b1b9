/*
 * Checks that an event tracked through a handler ends up in AppLog's recorded events and picks up
 * the handler's page name, source page and page parameters, while a parameter the event sets
 * itself keeps its own value. It also checks that an event with no name records nothing, and that
 * an event with no page has no page_name. The recorded list is shared by the tests in this class,
 * so each test reads only the newest entry or compares counts before and after.
 */
package a.r.a.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ss.android.common.applog.AppLog;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An event sent from a page carries the page's name and parameters, unless it sets them itself. */
@RunWith(RobolectricTestRunner.class)
public class TrackEventTest {

    /**
     * A handler with a fixed page that has two parameters, a source page of "home", and no next
     * handler. Its handle passes itself to fromTrackable, which the first test relies on to copy
     * these values into the event.
     */
    private static final class Page implements TrackHandler {
        final PageInfo page = PageInfo.create("book_list_page").addParam("is_login", 1).addParam("subject", "math");
        TrackHandler next;

        @Override public PageInfo getPage() { return page; }
        @Override public boolean isEnabled() { return true; }
        @Override public TrackHandler getNextHandler() { return next; }
        @Override public PageInfo getFromPage() { return PageInfo.create("home"); }
        @Override public void setPage(PageInfo p) { }
        @Override public void setSource(Trackable source) { }
        @Override public String getStayTitle() { return "page_stay_time"; }
        @Override public String getEventName() { return null; }
        @Override public boolean isRecorded() { return true; }
        @Override public void handle(TrackEvent event) { event.fromTrackable(this); }
    }

    @Test
    public void trackFillsPageParamsAndReportsToAppLog() throws Exception {
        // "subject" is set on both the page ("math") and the event ("physics"). The assertion
        // below expects "physics", so the event's own value must win over the page's.
        TrackEvent.of("item_click").addString("subject", "physics").addLong("item_id", 7L).track(new Page());

        List<JSONObject> events = AppLog.getRecordedEvents();
        // Earlier tests may already have recorded events, so only the last one is inspected.
        JSONObject last = events.get(events.size() - 1);
        assertEquals("item_click", last.getString("tag"));
        JSONObject params = last.getJSONObject("params");
        assertEquals("book_list_page", params.getString("page_name"));
        assertEquals("home", params.getString("from_page"));
        assertEquals(1, params.getInt("is_login"));
        assertEquals("physics", params.getString("subject"));
        assertEquals(7L, params.getLong("item_id"));
    }

    @Test
    public void eventWithoutNameIsNotSent() {
        // The count is taken first so that this test only checks that nothing new is added.
        int before = AppLog.getRecordedEvents().size();
        TrackEvent.newEvent().addInt("x", 1).track(null);
        assertEquals(before, AppLog.getRecordedEvents().size());
        // With no page attached, toJson must not add a page_name key at all.
        assertFalse(TrackEvent.of("a").toJson().has("page_name"));
    }
}
