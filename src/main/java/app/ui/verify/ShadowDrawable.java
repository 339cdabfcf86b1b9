/*
 * Draws a rounded rectangle or circle with a drop shadow under a solid or gradient fill. The two
 * static helpers wrap a single color or a color list in a rounded-rectangle drawable and set it as
 * a view's background. setBounds shrinks the shape so the shadow fits inside the bounds. draw
 * paints the shadow paint first, then the fill paint over the same shape.
 */
package app.ui.verify;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;

public class ShadowDrawable extends Drawable {
    /**
     * A value of 1 draws a rounded rectangle using radius. Any other value draws the largest
     * circle that fits centred in bounds. Both helpers pass 1.
     */
    public int shape = 1;
    public Paint shadowPaint;
    public Paint colorPaint;
    public int shadowRadius = 0;
    public int shadowDx = 0;
    public int shadowDy = 0;
    public RectF bounds;
    public int radius = 0;
    public int[] colors;

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Alpha and the color filter are applied to the shadow paint only, not to the fill.
     */
    @Override
    public void setAlpha(int alpha) {
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        shadowPaint.setColorFilter(cf);
    }

    @Override
    public void draw(Canvas canvas) {
        // One color gives a solid fill. Several colors give a left-to-right gradient with evenly
        // spaced stops, rebuilt on every draw. bounds must already have been set by setBounds.
        if (colors != null) {
            if (colors.length == 1) {
                colorPaint.setColor(colors[0]);
            } else {
                Shader mShader = new LinearGradient(bounds.left, bounds.height() / 2, bounds.right, bounds.height() / 2, colors, null, Shader.TileMode.CLAMP);
                colorPaint.setShader(mShader);
            }
        }

        if (shape == 1) {
            canvas.drawRoundRect(bounds, radius, radius, shadowPaint);
            canvas.drawRoundRect(bounds, radius, radius, colorPaint);
        } else {
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, shadowPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, colorPaint);
        }
    }

    public static void applyGradientShadow(
            View view, int[] colors, int radius,
            int shadowColor, int shadowWidth, int dx, int dy
    ) {
        Color.parseColor("#4d000000");
        (new int[1])[0] = 0;
        ShadowDrawable drawable = new ShadowDrawable(
                1, colors, radius, shadowColor,
                shadowWidth, dx, dy
        );

        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    public static void applyShadow(
            View view, int color, int radius,
            int shadowColor, int shadowWidth, int dx, int dy
    ) {
        Color.parseColor("#4d000000");
        ShadowDrawable drawable = new ShadowDrawable(
                1, new int[]{color}, radius, shadowColor,
                shadowWidth, dx, dy
        );

        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Insets each side by shadowRadius and shifts by -dx and -dy so the offset shadow stays
        // inside the bounds. For bounds 0,0,100,60 with radius 10 and dy 4, the shape is
        // 10,6,90,46 and its shadow spans 0 to 60 vertically.
        bounds = new RectF(left + shadowRadius - shadowDx, top + shadowRadius - shadowDy,
                right - shadowRadius - shadowDx, bottom - shadowRadius - shadowDy);
    }

    private ShadowDrawable(int shape, int[] colors, int radius,
                           int shadowColor, int shadowRadius, int dx, int dy) {
        this.shape = shape;
        this.colors = colors;
        this.radius = radius;
        this.shadowRadius = shadowRadius;
        this.shadowDx = dx;
        this.shadowDy = dy;
        shadowPaint = new Paint();
        // The shadow paint is itself transparent and only carries the shadow layer, which is
        // combined using the DST_ATOP transfer mode.
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setAntiAlias(true);

        shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        colorPaint = new Paint();
        colorPaint.setAntiAlias(true);
    }
}
