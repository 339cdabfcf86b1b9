/*
 * Applies the four pattern maps and the context captured at construction through
 * CashierUtils.applyOfflineConfig, but only after the download it listens to has succeeded.
 */
package app.web.offline;

import android.content.Context;

import java.util.Map;

import cashier.flow.CashierUtils;

public final class PolicyApplyListener implements ResourceDownloader.DownloadCallback {
    public final Map staticPatterns;

    public final Context context;

    public final Map extraPatterns;

    public final Map htmlPatterns;

    public final Map ajaxPatterns;

    public PolicyApplyListener(Map staticPatterns, Map ajaxPatterns,
                               Map htmlPatterns, Map extraPatterns,
                               Context context) {
        this.staticPatterns = staticPatterns;
        this.ajaxPatterns = ajaxPatterns;
        this.htmlPatterns = htmlPatterns;
        this.extraPatterns = extraPatterns;
        this.context = context;
    }

    @Override
    public void onFinished(boolean success) {
        // Download or unzip failure skips the apply entirely; ResourceDownloader delivers this
        // call on the main thread through its handler.
        if (success) {
            CashierUtils.applyOfflineConfig(staticPatterns, ajaxPatterns, htmlPatterns, extraPatterns, context);
        }
    }
}
