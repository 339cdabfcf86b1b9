package app.cashier.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton;
import com.ss.android.tutoring.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cashier.BaseFragment;
import app.cashier.BindStep;
import app.cashier.CashierSdk;
import app.pay.contract.CheckoutCounterView;
import app.pay.contract.MessageCallback;
import app.pay.request.AgreementItem;
import app.pay.request.BankCardInfo;
import app.service.CjPayServiceManager;
import cashier.flow.NoOpListener;
import cashier.flow.ViewUtils;

public class AgreementListFragment  extends BaseFragment{
	
	//协议列表页面根视图
	public RelativeLayout agreementRootView;
	
	//返回按钮
	public ImageView backButton;
	
	//顶部标题
	public TextView titleView;

	//协议列表
	public ListView listView;

	//我已阅读按钮
	public TTCJPayCustomButton nextButton;
	
	//协议列表 adapter
	public AgreementAdapter adapter;
	
	//是否显示下一步按钮
	public boolean showNextButton;

	//协议列表数据
	public ArrayList<AgreementItem> agreements = new ArrayList<AgreementItem>();

	public volatile boolean loaded = false;

	public volatile boolean showWithAnimation = false;

	public BindStep source;

	@Override
	public int getLayoutId() {
		return R.layout.tt_cj_pay_fragment_agreement_layout;
	}

	@Override
	public void setupViews(View view, Bundle savedInstanceState) {
		
	}

	@Override
	public void initViews(View view) {
		// These are read first because the adapter below is built from source and showNextButton.
		// The checkout counter opens the list without arguments: no next button, no source.
		if (getArguments() != null) {
			showNextButton = getArguments().getBoolean("param_show_next_btn", true);
			showWithAnimation = getArguments().getBoolean("params_show_with_animation", false);
			source = (BindStep) getArguments().getSerializable("param_source");
		}

		agreementRootView = (RelativeLayout) view.findViewById(R.id.tt_cj_pay_agreement_root_view);
		// The root stays hidden until initData shows it through onLoadStateChanged.
		agreementRootView.setVisibility(View.GONE);
		//返回按钮
		backButton = (ImageView) view.findViewById(R.id.tt_cj_pay_back_view);
		backButton.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_close);
		//顶部标题
		titleView = (TextView) view.findViewById(R.id.tt_cj_pay_middle_title);
		titleView.setText(this.getActivity().getResources().getString(R.string.tt_cj_pay_read_agreement));
		
		//列表数据
		listView = (ListView) view.findViewById(R.id.tt_cj_pay_agreement_list_view);
		adapter = new AgreementAdapter(context, source, showNextButton);
		listView.setAdapter(adapter);
		
		//我已阅读按钮
		nextButton = (TTCJPayCustomButton) view.findViewById(R.id.tt_cj_pay_agreement_next_btn);
		// Agreements are filled in only for a checkout counter host with a non-empty agreement
		// list; otherwise the list stays empty.
		if(this.getActivity() != null &&  this.getActivity() instanceof CheckoutCounterView){
			BankCardInfo bankCardInfo = ((CheckoutCounterView)getActivity()).getPayInfo();
			if(bankCardInfo != null) {
				if(bankCardInfo.agreementList != null && bankCardInfo.agreementList.size() > 0) {
					setAgreements(bankCardInfo.agreementList);
				}
			}
		}
		nextButton.setEnabled(true);
		if(showNextButton){
			nextButton.setVisibility(View.VISIBLE);
		} else {
			nextButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		onLoadStateChanged(showWithAnimation, true);
	}

	@Override
	public void bindListeners(View view) {
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getActivity() != null) {
					getActivity().onBackPressed();
				}
			}
		});
		
		// The host flow is updated before the click is reported. A checkout counter becomes
		// cancelable and moves progress from 6 to 2 while a result is awaited, or to 4 otherwise.
		// A MessageCallback host is told to cancel.
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() != null && (getActivity() instanceof CheckoutCounterView)) {
					((CheckoutCounterView)getActivity()).setCancelable(true);
					if (CashierSdk.getInstance().isWaitingResult) {
						((CheckoutCounterView)getActivity()).updateProgress(6, 2, true);
					} else {
						((CheckoutCounterView)getActivity()).updateProgress(6, 4, true);
					}
				} else if (getActivity() != null && (getActivity() instanceof MessageCallback)) {
					((MessageCallback)getActivity()).onCancel();
				}

				reportAgreeClick();

			}
		});
	}

	/**
	 * A null or empty list is ignored, so the previous agreements remain. Otherwise the local copy
	 * is replaced, handed to the adapter, and a readlist event is sent.
	 */
	public void setAgreements(List<AgreementItem> list) {
		if(list != null && list.size() > 0) {
			agreements.clear();
			agreements.addAll(list);
			adapter.setAgreements(agreements);

			Map<String, String> params = new HashMap<String, String>();
			params.put("agreement_type", joinAgreementTypes(agreements));
			params.put("is_agree_button", showNextButton? "1" : "0");
			params.put("source",source.label);
			if(CjPayServiceManager.getInstance().withdrawService != null){
				CjPayServiceManager.getInstance().withdrawService.uploadBindPhoneEvent(context, "wallet_agreement_readlist_click", params);
			}
		}
	}

	public void reportAgreeClick() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("agreement_type", joinAgreementTypes(agreements));
		params.put("source",source.label);
		if(CjPayServiceManager.getInstance().withdrawService != null){
			CjPayServiceManager.getInstance().withdrawService.uploadBindPhoneEvent(context, "wallet_agreement_readlist_agree_click", params);
		}
	}

	/**
	 * Joins agreement types with '|': types "a", "b", "c" give "a|b|c". One item gives just its
	 * type, and an empty or null list gives "".
	 */
	public static String joinAgreementTypes(List<AgreementItem> agreements) {
		if(agreements == null){
			return "";
		} else {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < agreements.size(); i++) {
				if (i > 0) {
					sb.append('|');
				}
				sb.append(agreements.get(i).type);
			}
			return sb.toString();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			return;
		}

		onLoadStateChanged(false, true);
	}

	@Override
	public boolean isLoading() {
		return loaded;
	}

	/**
	 * Same show and hide logic as the detail page, using page animation 6 on the plain path.
	 */
	@Override
	public void onLoadStateChanged(final boolean animate, final boolean show) {
		if (getActivity() == null) {
			return;
		}
		if (animate) {
			agreementRootView.post(new Runnable() {
				@Override
				public void run() {
					ViewUtils.animateRootView(agreementRootView, show, getActivity(),
							new NoOpListener());
				}
			});
		} else {
			if (show) {
				ViewUtils.playPageAnimation(6, getActivity());
				agreementRootView.setVisibility(View.VISIBLE);
			} else {
				agreementRootView.setVisibility(View.GONE);
			}
		}
	}

}
