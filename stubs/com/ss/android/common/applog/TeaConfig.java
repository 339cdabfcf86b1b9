// Stand-in for the TEA SDK's built configuration: the context plus the options the app sets.
package com.ss.android.common.applog;

import android.content.Context;

public final class TeaConfig {
    private final Context context;
    final boolean autoActivate;
    final UrlConfig urlConfig;
    final Object encryptConfig;
    final String releaseBuild;

    TeaConfig(Context context, boolean autoActivate, UrlConfig urlConfig, Object encryptConfig, String releaseBuild) {
        this.context = context;
        this.autoActivate = autoActivate;
        this.urlConfig = urlConfig;
        this.encryptConfig = encryptConfig;
        this.releaseBuild = releaseBuild;
    }

    public Context getContext() {
        return context;
    }
}
