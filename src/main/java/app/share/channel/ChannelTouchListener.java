package app.share.channel;

import android.view.MotionEvent;
import android.view.View;

import share.channel.BaseChannel;

/**
 * Dims a share panel item while it is pressed and restores its alpha when the touch ends; the
 * touch is not consumed, so the click still runs.
 */
public class ChannelTouchListener implements View.OnTouchListener {
    public final BaseChannel channel;
    public final View view;
    public final float alpha;

    public ChannelTouchListener(BaseChannel channel, View view, float alpha) {
        this.channel = channel;
        this.view = view;
        this.alpha = alpha;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(alpha * 0.5f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(alpha);
                break;
            default:
                break;
        }
        return false;
    }
}
