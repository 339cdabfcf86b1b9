/*
 * Closes the verify-ID activity after hiding the keyboard panel. The click is ignored when no
 * activity is attached or back presses are blocked.
 */
package app.bindcard.activate;

import android.view.View;

import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardVerifyIDActivity;

class FinishVerifyIdClickListener implements View.OnClickListener {
    private final BindCardVerifyIdFragment fragment;

    FinishVerifyIdClickListener(BindCardVerifyIdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BindCardVerifyIDActivity activity = (BindCardVerifyIDActivity) fragment.getActivity();
        if (activity == null) return;
        if (activity.backPressBlocked) return;
        fragment.hideKeyboardPanel();
        // The finish waits 300 ms and is skipped if, by then, the fragment has lost its activity
        // or that activity is already finishing.
        fragment.backIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    activity.finish();
                }
            }
        }, 300L);
    }
}
