/*
 * Callback whose start and end hooks are both empty.
 */
package cashier.flow;

public final class NoOpListener implements ViewUtils.Callback {
    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
    }
}
