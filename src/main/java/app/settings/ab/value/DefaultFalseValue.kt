/*
 * Default value provider that always supplies false for boolean settings.
 */
package app.settings.ab.value

import com.sdk.settings.api.core.storage.value.DefaultValueProvider

class DefaultFalseValue : DefaultValueProvider<Boolean> {
    override fun create(): Boolean = false
}
