package a.r.a.track;

import android.os.SystemClock;

/**
 * Stay-time record of one page: start() when it shows, end() when it hides; end() reports the
 * handler's stay-time event (getStayTitle(), e.g. page_stay_time) with the time shown in ms.
 */
public class TrackedEntry {
    private final TrackHandler owner;
    private long startedAt = -1;

    public TrackedEntry(TrackHandler owner) {
        this.owner = owner;
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public boolean isStarted() {
        return startedAt >= 0;
    }

    /** Reports the stay time once per start; does nothing when not started or not recorded. */
    public void end() {
        if (startedAt < 0) {
            return;
        }
        long stay = SystemClock.elapsedRealtime() - startedAt;
        startedAt = -1;
        if (owner == null || !owner.isRecorded() || owner.getPage() == null) {
            return;
        }
        String name = owner.getStayTitle();
        TrackEvent event = TrackEvent.of(name);
        event.addLong("stay_time", stay);
        event.track(owner);
    }
}
