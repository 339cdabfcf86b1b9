/*
 * Holds the context, gravity, text and x/y offsets of a toast and shows it only when run, so the
 * toast call can be handed to anything that runs a Runnable.
 */
package app.share.click;

import android.content.Context;

import app.share.support.ShareUtils;

public final class DeferredStaticCall implements Runnable {

    public final android.content.Context context;
    public final int gravity;
    public final String text;
    public final int xOffset;
    public final int yOffset;

    public DeferredStaticCall(android.content.Context context, int gravity, String text, int xOffset, int yOffset) {
        this.context = context;
        this.gravity = gravity;
        this.text = text;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    @Override
    public void run() {
        app.share.support.ShareUtils.showToast(context, gravity, text, xOffset, yOffset);
    }
}
