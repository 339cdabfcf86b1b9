package web.view.wrapper;

import android.webkit.WebSettings;

/**
 * The inner web view's settings, as the container hands them out.
 */
public class WebSettingsWrapper {

    public final WebSettings settings;

    public WebSettingsWrapper(WebSettings settings) {
        this.settings = settings;
    }
}
