package app.auth.ui

import android.view.View

/**
 * Stateless, so one shared instance serves any button needing no action.
 */
object NoOpClickListener : View.OnClickListener {
  override fun onClick(v: View?) {
    //NOTHING TO DO
  }
}
