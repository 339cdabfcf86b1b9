/*
 * Carries a result code and optional data intent back to a waiting coroutine.
 */
package app.base.ui

import android.content.Intent

data class ActivityResult(val resultCode: Int, val intent: Intent?)
