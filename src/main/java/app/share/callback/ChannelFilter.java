package app.share.callback;

/**
 * Filter applied to the share panel's channel rows before they are shown.
 */
public interface ChannelFilter {

    class Impl implements ChannelFilter {
    }
}
