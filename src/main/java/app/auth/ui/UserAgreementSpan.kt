package app.auth.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import cashier.flow.CashierUtils
import com.android.ttcjpaysdk.web.H5Activity

class UserAgreementSpan(
  private val viewHolder: AuthViewHolder,
  private val url: String,
  private val title: String
) : AuthViewHolder.LinkSpan() {
  override fun onClick(widget: View) {
    // The page opens with the span's own url and title.
    var intent: Intent = H5Activity.a(
      viewHolder.context,
      url,
      title,
      true,
      "0",
      "#ffffff")

    viewHolder.context.startActivity(intent)
    // The page slides in over the authorization, which stays open; a context that is not an
    // Activity is passed as null.
    CashierUtils.executeActivityAnimation(viewHolder.context as? Activity)
  }
}
