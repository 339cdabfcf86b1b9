package a.r.a.track;

/** Something that events can be sent from: the page it shows, and whether it is tracked now. */
public interface Trackable {
    PageInfo getPage();

    boolean isEnabled();
}
