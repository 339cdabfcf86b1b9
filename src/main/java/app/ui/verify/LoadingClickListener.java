/*
 * Click listener whose constructor ignores the loading view and whose onClick has an empty body.
 */
package app.ui.verify;

import android.view.View;

import com.android.ttcjpaysdk.view.TTCJPayLoadingView;

public class LoadingClickListener implements View.OnClickListener {
    public LoadingClickListener(final TTCJPayLoadingView loadingView) {

    }

    @Override
    public void onClick(View v) {

    }
}
