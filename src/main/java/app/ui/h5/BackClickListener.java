package app.ui.h5;

import android.view.View;

import com.android.ttcjpaysdk.web.H5Activity;

/**
 * Performs a back press on H5Activity when clicked.
 */
public class BackClickListener implements View.OnClickListener {

    public final H5Activity activity;

    public BackClickListener(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed, so the activity's own back handling applies to this click.
        activity.onBackPressed();
    }
}
