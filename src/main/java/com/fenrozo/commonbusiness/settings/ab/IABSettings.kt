/*
 * Declares two experiment values, a string and a boolean, that IABSettings$$Impl implements.
 */
package com.fenrozo.commonbusiness.settings.ab

import a.c.p.a.b.g.h.b
import com.bytedance.news.common.settings.api.annotation.ISettings

@b(storageKey = "h_in_ab_settings")
interface IABSettings : ISettings {

    fun abTest(): String
    fun languageEnable(): Boolean
}
