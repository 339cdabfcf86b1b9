/*
 * Runnable that clears KeyboardHelper's shared animating flag when run.
 */
package cashier.flow;

public class ResetAnimatingTask implements Runnable {
    @Override
    public void run() {
        KeyboardHelper.animating = false;
    }

    public ResetAnimatingTask(KeyboardHelper helper) {
    }
}
