package app.cashier;

import android.app.Activity;
import android.view.View;

/**
 * Forwards a click on the back view to back handling. The click does nothing while getActivity() yields
 * null.
 */
public class BackClickListener implements View.OnClickListener {
    public final BaseNetworkFragment fragment;

    public BackClickListener(BaseNetworkFragment baseNetworkFragment) {
        this.fragment = baseNetworkFragment;
    }

    @Override
    public void onClick(View view) {
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
