package app.ui.theme;

import android.graphics.drawable.Drawable;

/**
 * 主题样式。
 */
public interface ThemeStyle {

    /**
     * An interface constant, built once when ThemeStyle initializes. All callers share this one
     * DefaultThemeStyle.
     */
    ThemeStyle DEFAULT = new DefaultThemeStyle();

    /**
     * 获取文本前景色。
     *
     * @return 前景色
     */
    int getTextColor();

    /**
     * 获取内容背景色。
     *
     * @return 背景色
     */
    int getBackgroundColor();

    /**
     * 获取强调色。
     *
     * @return 强调色
     */
    int getAccentColor();

    /**
     * 获取边线色。
     *
     * @return 边线色
     */
    int getStrokeColor();

    /**
     * 是否可见。
     */
    boolean isVisible();

    /**
     * 获取图标。
     */
    Drawable getIcon();
}
