/*
 * Default value provider that always supplies the same fixed string.
 */
package app.settings.ab.value

import com.sdk.settings.api.core.storage.value.DefaultValueProvider

class ControlGroupName : DefaultValueProvider<String> {
    override fun create(): String = "对照组"
}
