package app.share.click;

/**
 * A simple {@link Runnable} implementation that re-enables the owner listener's click handling.
 */
public class ClickResetRunnable implements Runnable {
    public final ThrottledClickListener owner;

    public ClickResetRunnable(ThrottledClickListener owner) {
        // The owner is fixed at construction, so the runnable only ever reopens this one listener.
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs after the delay posted in onClick and reopens the listener for the next click.
        owner.enabled = true;
    }
}
