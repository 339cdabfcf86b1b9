// Stand-in for the settings SDK's settings interface (com.bytedance.news.common.settings, not served).
package com.bytedance.news.common.settings.api.annotation;

public interface ISettings {
    /** Stores the settings the server sent (null: reload from the local cache). */
    void updateSettings(a.c.p.a.b.g.c result);
}
