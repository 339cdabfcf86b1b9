// Stand-in for the TEA SDK's configuration builder.
package com.ss.android.common.applog;

import android.content.Context;

public final class TeaConfigBuilder {
    private final Context context;
    private final boolean autoActivate;
    private final UrlConfig urlConfig;
    private Object encryptConfig;
    private String releaseBuild = "";

    private TeaConfigBuilder(Context context, boolean autoActivate, UrlConfig urlConfig) {
        this.context = context;
        this.autoActivate = autoActivate;
        this.urlConfig = urlConfig;
    }

    /** appContext: the app's own context holder (app name, version...); not read here. */
    public static TeaConfigBuilder create(Context context, boolean autoActivate, UrlConfig urlConfig, Object appContext) {
        return new TeaConfigBuilder(context, autoActivate, urlConfig);
    }

    public TeaConfigBuilder setEncryptConfig(Object encryptConfig) {
        this.encryptConfig = encryptConfig;
        return this;
    }

    public TeaConfigBuilder setReleaseBuild(String releaseBuild) {
        this.releaseBuild = releaseBuild;
        return this;
    }

    /**
     * TeaAgent.init reads only the context from the built config.
     */
    public TeaConfig build() {
        return new TeaConfig(context, autoActivate, urlConfig, encryptConfig, releaseBuild);
    }
}
