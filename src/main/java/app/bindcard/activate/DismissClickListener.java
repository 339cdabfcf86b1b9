package app.bindcard.activate;

import android.view.View;

/**
 * 关闭错误对话框并结束加载状态的点击监听器。
 */
public class DismissClickListener implements View.OnClickListener {
    private final BindCardFirstStepFragment dialog;

    public DismissClickListener(BindCardFirstStepFragment dialog) {
        this.dialog = dialog;
    }

    /**
     * The dialog is dismissed before loading is cleared. Both happen on every tap.
     */
    @Override
    public void onClick(View view) {
        this.dialog.errorDialog.dismiss();
        this.dialog.setLoading(false);
    }
}
