/*
 * Click listener that dismisses the holder's current mErrorDialog.
 */
package app.auth.ui

import android.view.View

class DismissDialogListener(private val viewHolder: AuthViewHolder) : View.OnClickListener {
  override fun onClick(v: View?) {
    viewHolder.mErrorDialog.dismiss()
  }
}
