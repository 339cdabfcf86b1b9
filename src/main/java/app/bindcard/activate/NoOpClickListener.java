/*
 * Click listener that does nothing; the fragment passed to it is ignored.
 */
package app.bindcard.activate;

import android.view.View;

/**
 * 空实现的点击监听器。
 */
public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(BindCardFirstStepFragment owner) {}

    @Override
    public void onClick(View view) {}
}
