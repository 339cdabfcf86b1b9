package plugin.hooks.queue;

import android.os.Message;

/**
 * Sends the wrapped message to its target.
 */
public final class MessageRunnable implements Runnable {
    public final Message message;

    public MessageRunnable(final Message message) {
        this.message = message;
    }

    @Override
    public void run() {
        // Delivers the message to the Handler given to Message.obtain.
        message.sendToTarget();
    }
}
