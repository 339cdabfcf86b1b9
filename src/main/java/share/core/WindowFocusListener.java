package share.core;

import android.view.ViewTreeObserver;

/**
 * Window focus listener whose callback ignores every focus change.
 */
public class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}
}
