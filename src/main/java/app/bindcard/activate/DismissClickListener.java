/*
 * Closes the first-step fragment's error dialog and then clears its loading state; the dialog must
 * exist before this listener is clicked.
 */
package app.bindcard.activate;

import android.view.View;

/**
 * 关闭错误对话框并结束加载状态的点击监听器。
 */
public class DismissClickListener implements View.OnClickListener {
    private final BindCardFirstStepFragment fragment;

    public DismissClickListener(BindCardFirstStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.errorDialog.dismiss();
        this.fragment.setLoading(false);
    }
}
