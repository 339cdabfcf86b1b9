/*
 * Implements ThemeStyle with constant color integers, always reports itself visible and supplies
 * no icon.
 */
package app.ui.theme;

import android.graphics.drawable.Drawable;

/**
 * 默认ui主题。
 */
public class DefaultThemeStyle implements ThemeStyle {

    @Override
    public int getTextColor() {
        return 0xffcccccc;
    }

    @Override
    public int getBackgroundColor() {
        return 0xffffffff;
    }

    @Override
    public int getAccentColor() {
        return 0xff2a90d7;
    }

    @Override
    public int getStrokeColor() {
        return 0xff000000;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public Drawable getIcon() {
        // Callers must handle a null icon, because this theme never supplies one.
        return null;
    }
}
