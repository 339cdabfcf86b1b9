// Stand-in for the Caijing pay SDK's GIF drawable (com.android.ttcjpaysdk.gif): plays a GIF resource
// with android.graphics.Movie, looping as often as a(loopCount) says (-1 or 0: for ever).
package com.android.ttcjpaysdk.gif;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;

public class TTCJPayGifDrawable extends Drawable implements Animatable {
    private final Movie movie;
    private int loopCount = -1;
    private long startTime = -1;
    private boolean running = true;

    public TTCJPayGifDrawable(Resources res, int resId) throws IOException {
        InputStream in = res.openRawResource(resId);
        try {
            movie = Movie.decodeStream(in);
        } finally {
            in.close();
        }
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            throw new IOException("not a GIF resource: " + resId);
        }
    }

    /** Sets how many times the animation plays; -1 or 0 plays it for ever. */
    public void a(int loops) {
        this.loopCount = loops;
    }

    @Override
    public void draw(Canvas canvas) {
        int duration = Math.max(movie.duration(), 1);
        long now = SystemClock.uptimeMillis();
        if (startTime < 0) {
            startTime = now;
        }
        long elapsed = now - startTime;
        boolean finished = loopCount > 0 && elapsed >= (long) duration * loopCount;
        movie.setTime(finished ? duration - 1 : (int) (elapsed % duration));
        canvas.save();
        canvas.scale(getBounds().width() / (float) movie.width(), getBounds().height() / (float) movie.height());
        movie.draw(canvas, getBounds().left, getBounds().top);
        canvas.restore();
        if (running && !finished) {
            invalidateSelf();
        } else {
            running = false;
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return movie.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return movie.height();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        running = true;
        startTime = -1;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
