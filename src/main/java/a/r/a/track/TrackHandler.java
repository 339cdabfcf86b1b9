package a.r.a.track;

/**
 * A node of the tracking chain (an activity, a fragment...): it fills events with its page and
 * source page and hands them on to its next handler.
 */
public interface TrackHandler extends Trackable {
    TrackHandler getNextHandler();

    PageInfo getFromPage();

    void setPage(PageInfo page);

    void setSource(Trackable source);

    /** Name of the stay-time event this handler reports, its own event name, and whether it reports one. */
    String getStayTitle();

    String getEventName();

    boolean isRecorded();

    void handle(TrackEvent event);
}
