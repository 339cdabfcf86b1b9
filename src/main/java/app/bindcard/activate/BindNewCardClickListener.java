/*
 * Handles the bind-new-card button. An empty user info result shows an error dialog with code "-1"
 * and stops. Otherwise the click is logged and the bizOrderNo from the response's parameter map is
 * copied into BindCardRouter's static state, with isBindFlow cleared. The first bind-card step is
 * then started with the same response. The bind-new-card record is written on every click that
 * passes the empty check, even when no activity is started.
 */
package app.bindcard.activate;

import android.content.Context;
import android.view.View;

import app.pay.bindcard.BindCardRouter;
import app.ui.verify.DebouncedClickListener;
import cashier.flow.CashierUtils;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity;
import com.ss.android.tutoring.R;
import pay.bindcard.model.UrlParamsResponse;

import java.util.HashMap;

/**
 * "绑定新卡"按钮点击监听器：
 * 1. 校验 userInfoResult 非空
 * 2. 埋点（绑定新卡按钮点击）
 * 3. 启动 BindCardFirstStepActivity
 * 4. recordBindNewCard 标记
 */
public class BindNewCardClickListener extends DebouncedClickListener {

    private final ActivateExistingCardFragment fragment;

    public BindNewCardClickListener(ActivateExistingCardFragment fragment) {
        super(500);
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View v) {
        // 1. 数据校验
        if (fragment.isResultEmpty(fragment.userInfoResult)) {
            fragment.showErrorDialog(fragment.getString(R.string.tt_cj_pay_data_empty), "-1");
            return;
        }

        // 2. 埋点
        fragment.trackButtonClick(fragment.getString(R.string.tt_cj_pay_activate_existing_card_bind_new_card));

        // 3. 启动绑新卡流程
        Context context = fragment.context;
        UrlParamsResponse urlParams = fragment.userInfoResult;
        // Reset first, so a bizOrderNo left by an earlier click never carries over when this
        // response has no parameter map.
        BindCardRouter.bizOrderNo = null;
        if (urlParams != null) {
            HashMap<String, String> extraParams = urlParams.urlParamMap;
            // The activity starts only when extraParams exists. Otherwise bizOrderNo stays null
            // and isBindFlow is left unchanged.
            if (extraParams != null) {
                // This is null when the map has no bizOrderNo key, but the activity still starts.
                BindCardRouter.bizOrderNo = extraParams.get("bizOrderNo");
                BindCardRouter.isBindFlow = false;
                context.startActivity(BindCardFirstStepActivity.newIntent(context, urlParams));
            }
        }

        // 4. 标记
        CashierUtils.recordBindNewCard(fragment.getActivity());
    }
}
