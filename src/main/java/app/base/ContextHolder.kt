/*
 * Holds one process-wide, nullable Context that any code may read or replace.
 */
package app.base

import android.content.Context

object ContextHolder {

    var context: Context? = null
}
