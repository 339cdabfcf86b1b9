package app.router

import android.content.Intent
import android.os.Bundle

/**
 * An intent whose extras reads never throw: an outside intent may carry extras the app cannot
 * unparcel, which then read as absent.
 */
class SmartIntent(original: Intent) : Intent(original) {

    override fun hasExtra(name: String?): Boolean = guard(false) { super.hasExtra(name) }

    override fun getExtras(): Bundle? = guard(null) { super.getExtras() }

    override fun getStringExtra(name: String?): String? = guard(null) { super.getStringExtra(name) }

    override fun getBooleanExtra(name: String?, defaultValue: Boolean): Boolean =
        guard(defaultValue) { super.getBooleanExtra(name, defaultValue) }

    override fun getIntExtra(name: String?, defaultValue: Int): Int =
        guard(defaultValue) { super.getIntExtra(name, defaultValue) }

    override fun getLongExtra(name: String?, defaultValue: Long): Long =
        guard(defaultValue) { super.getLongExtra(name, defaultValue) }

    private inline fun <T> guard(fallback: T, read: () -> T): T = try {
        read()
    } catch (e: RuntimeException) {
        fallback
    }
}
