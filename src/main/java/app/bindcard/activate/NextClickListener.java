/*
 * Handles taps on the back view wired up in setupViews. It ignores them while back presses are
 * blocked, confirms before exiting when the field has text, and otherwise leaves the flow at once.
 */
package app.bindcard.activate;

import android.view.View;

import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity;

public class NextClickListener implements View.OnClickListener {
    public final BindCardFirstStepFragment fragment;

    public NextClickListener(BindCardFirstStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        BindCardFirstStepActivity activity = (BindCardFirstStepActivity) fragment.getActivity();
        if (activity != null) {
            // setInputEnabled blocks back presses while loading, so leaving is not possible during
            // a lookup.
            if (activity.backPressBlocked) {
                return;
            }
            if (fragment.hasInputCardNo()) {
                activity.showExitDialog();
            } else {
                activity.exitFlow();
            }
        }
    }
}
