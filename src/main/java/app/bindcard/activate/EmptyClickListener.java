package app.bindcard.activate;

import android.view.View;

/**
 * Click listener that does nothing; its constructor ignores the fragment it is given.
 */
public class EmptyClickListener implements View.OnClickListener {

	public EmptyClickListener(BindCardFirstStepFragment bindCardFirstStepFragment) {
	}

	@Override
	public void onClick(View v) {
	}
}
