/*
 * Handles the confirm button of the activate-existing-card fragment. Clicks are dropped while the
 * fragment's nextEnabled flag is false or its loading view is visible; otherwise the keyboard is
 * hidden and the click is logged. The agreement state then decides between opening the agreement
 * and activating the card.
 */
package app.bindcard.activate;

import android.view.View;

import app.ui.verify.DebouncedClickListener;
import com.ss.android.tutoring.R;

/**
 * 主按钮点击监听器：
 * 1. 校验 nextEnabled / loading 状态
 * 2. 隐藏键盘 + 埋点
 * 3. 未勾选协议时打开协议，否则激活卡片
 */
public class ActivateCardClickListener extends DebouncedClickListener {

    private final ActivateExistingCardFragment fragment;

    public ActivateCardClickListener(ActivateExistingCardFragment fragment) {
        // Passes 500 to the debounced base listener.
        super(500);
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View v) {
        // 1. 按钮禁用检查
        if (!fragment.nextEnabled) return;

        // 2. loading 状态检查
        boolean isLoading = fragment.loadingView.getVisibility() == View.VISIBLE;
        if (isLoading) return;

        // 3. 隐藏键盘
        fragment.hideKeyboard();

        // 4. 埋点 + 触发动作
        fragment.trackButtonClick(fragment.getString(R.string.tt_cj_pay_activate_existing_card_confirm));
        // With the box unchecked, the agreement is opened with true instead of activating; the
        // agreement link listener opens it with false.
        if (!fragment.agreementView.isAgreementChecked()) {
            fragment.openAgreement(true);
        } else {
            fragment.activateCard();
        }
    }
}
