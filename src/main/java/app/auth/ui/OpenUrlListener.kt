/*
 * Bottom-button handler for the reject dialog. It opens the URL in H5Activity with an empty title,
 * finishes the hosting activity when the context is one, then dismisses mErrorDialog.
 */
package app.auth.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import cashier.flow.CashierUtils
import com.android.ttcjpaysdk.web.H5Activity

class OpenUrlListener(
  private val viewHolder: AuthViewHolder,
  private val url: String
) : View.OnClickListener {
  override fun onClick(v: View?) {
    val intent: Intent = H5Activity.a(
      viewHolder.context,
      url,
      "",
      true,
      "0",
      "#ffffff")
    viewHolder.context.startActivity(intent)
    CashierUtils.finishActivity(viewHolder.context as? Activity)
    viewHolder.mErrorDialog.dismiss()
  }
}
