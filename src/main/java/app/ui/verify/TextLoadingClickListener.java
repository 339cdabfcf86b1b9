/*
 * Click listener whose constructor ignores the text loading view it receives and whose onClick
 * does nothing.
 */
package app.ui.verify;

import android.view.View;

import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;

public class TextLoadingClickListener implements View.OnClickListener {

    public TextLoadingClickListener(final TTCJPayTextLoadingView loadingView) {
    }

    @Override
    public void onClick(View v) {

    }
}
