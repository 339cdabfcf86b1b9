/*
 * Shows one agreement's web page in the cashier flow, with an optional next button that confirms
 * the agreement. initViews configures the WebView, seeds cookies for the page URL and starts
 * loadWebPage, whose client switches between the loading spinner, the error layout and the page;
 * the reconnect button reruns that load. Arguments choose the back icon, the entry animation,
 * whether the next button shows and the source sent with analytics events. Lifecycle callbacks
 * pause and resume the WebView, then detach and destroy it.
 */
package app.cashier.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton;
import com.android.ttcjpaysdk.view.TTCJPayLoadingView;
import com.ss.android.tutoring.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import app.cashier.BaseFragment;
import app.cashier.BindStep;
import app.cashier.CashierSdk;
import app.pay.contract.CheckoutCounterView;
import app.pay.contract.MessageCallback;
import app.service.CjPayServiceManager;
import app.ui.h5.CookieManagerHelper;
import cashier.flow.CashierUtils;
import cashier.flow.NoOpListener;
import cashier.flow.ViewUtils;

public class AgreementDetailFragment  extends BaseFragment{
	
	public RelativeLayout agreementRootView;
	
	//返回按钮
	public ImageView backButton;
	
	//顶部标题
	public TextView titleView;

	//协议标签
	public String agreementType;

	//协议详情链接
	public String url;

	//下一步按钮
	public TTCJPayCustomButton nextButton;
	
	//协议详情html 
	public WebView webView;
	
	public RelativeLayout webViewLayout;
	
	//加载动画
	public TTCJPayLoadingView loadingView;
	
	//加载失败
	public RelativeLayout errorLayout;
	
	//加载失败 icon
	public FrameLayout errorIconLayout;
	
	//加载失败 文案
	public TextView errorTipView;
	
	//重试按钮
	public TextView reconnectButton;
	
	//是否显示下一步
	public boolean showNextButton;
	
	public BindStep source;

	public volatile boolean loaded = false;

	public volatile boolean showWithAnimation = false;

	/**
	 * Replaces the spinner with the network-error message. After 300 ms it re-enables the
	 * reconnect button, but only if the activity is still running, since the post can outlive the
	 * page.
	 */
	public void showNetworkError() {
		if (loadingView != null) {
			loadingView.hide();
		}
		
		if(errorLayout != null) {
			errorLayout.setVisibility(View.VISIBLE);
			errorTipView.setText(this.getResources().getString(R.string.tt_cj_pay_network_error));
			if(reconnectButton != null){
				reconnectButton.postDelayed(
						new Runnable(){
							@Override
							public void run() {
								if(getActivity() != null && !getActivity().isFinishing()){
									ViewUtils.updateButtonState(reconnectButton, true, true, 22);
								}
							}
						}, 300);
			}
		} 
	}
	
	/**
	 * Same flow as showNetworkError with the load-failed text; the WebView client uses it when the
	 * main document fails.
	 */
	public void showLoadFailed() {
		if (loadingView != null) {
			loadingView.hide();
		}

		if (errorLayout != null) {
			errorLayout.setVisibility(View.VISIBLE);
			errorTipView.setText(this.getResources().getString(R.string.tt_cj_pay_loading_failed));
			if(reconnectButton != null){
				reconnectButton.postDelayed(
						new Runnable(){
							@Override
							public void run() {
								if(getActivity() != null && !getActivity().isFinishing()){
									ViewUtils.updateButtonState(reconnectButton, true, true, 22);
								}
							}
						}, 300);
			}
		}

	}

	/**
	 * Resets to the loading state, installs a fresh client and loads the page. Because each call
	 * creates a new client, a retry from the reconnect button starts with mainFrameFailed cleared.
	 */
	public void loadWebPage() {
		//把网页关了
		webView.setVisibility(View.INVISIBLE);
		if (loadingView != null) { 
			loadingView.hide();
		}
		
		if(errorLayout != null) {
			errorLayout.setVisibility(View.GONE);
		}
		
		if(loadingView != null) {
			loadingView.show();			
		}
		
		if(errorLayout != null) {
			errorLayout.setVisibility(View.GONE); 
		}
	
		webView.setWebViewClient(new WebViewClient() {

			// Once set, onPageFinished keeps the page hidden, so the error layout stays on screen
			// instead of a broken page.
			private boolean mainFrameFailed = false;
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					//非 http/https 链接交给外部应用打开
					if (!url.startsWith("http:") && !url.startsWith("https:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						startActivity(intent);
						return true;
					}
				} catch (Exception e) {
					return false;
				}
				// http and https links keep loading inside this same WebView.
				view.loadUrl(url);
				return true;
			}
			
			@Override 
			public void onPageFinished(WebView view, String url) { 
				super.onPageFinished(view, url);
				// The page is revealed only while the activity is alive and no main-frame error
				// was seen. The next button's visibility follows showNextButton.
				if(ViewUtils.isActivityAlive(getActivity())){
					if (mainFrameFailed) {
						return;
					}
					if (loadingView != null) {
						loadingView.hide();
					}
					if(errorLayout != null) {
						errorLayout.setVisibility(View.GONE);
					}
					//把网页打开
					webView.setVisibility(View.VISIBLE);
					nextButton.setEnabled(true);

					if(showNextButton){
						nextButton.setVisibility(View.VISIBLE);
					} else {
						nextButton.setVisibility(View.GONE);
					}
				} else {
					showNetworkError();
				}
			}

			// On M and later only main-frame errors count; failed sub-resources such as images
			// leave the page shown.
			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				if(ViewUtils.isActivityAlive(getActivity())) {
					if (request.isForMainFrame()) {
						//主框架报错时显示加载失败
						mainFrameFailed = true;
						showLoadFailed();
					}
				} else {
					showNetworkError();
					return;
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				if(ViewUtils.isActivityAlive(getActivity())) {
					// On M and later the request-based overload above handles errors, so returning
					// here avoids handling one failure twice; on older versions every error is
					// treated as a main-frame failure.
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						return;
					} else {
						mainFrameFailed = true;
						showLoadFailed();
					}
				} else {
					showNetworkError();
					return;
				}
			}
		});
		

		// The common params are sent as HTTP headers on the page request.
		Map<String, String> headers = CashierUtils.buildCommonParams(getActivity(), "");
		if (!TextUtils.isEmpty(url)) {
			String pageUrl;
			if(url.contains("?")) {
				pageUrl = url + "&tp_aid=" + CashierSdk.getInstance().aid + "&tp_lang="+ CashierSdk.getInstance().locale + "&tp_did=" + CashierSdk.getInstance().deviceId;
			} else {
				pageUrl = url + "?tp_aid=" + CashierSdk.getInstance().aid + "&tp_lang="+ CashierSdk.getInstance().locale + "&tp_did=" + CashierSdk.getInstance().deviceId;
			}
			
			// With an empty url nothing loads and the spinner stays visible.
			webView.loadUrl(pageUrl, headers);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.tt_cj_pay_fragment_agreement_detail_layout;
	}

	@Override
	public void setupViews(View view, Bundle savedInstanceState) {
		// With no next button shown, the web container's margins are all set to zero.
		if(!showNextButton) {
			RelativeLayout.LayoutParams webViewLayoutParams =(RelativeLayout.LayoutParams) webViewLayout.getLayoutParams();
			webViewLayoutParams.setMargins(0, 0, 0, 0);
		}
	}

	@Override
	public void initViews(View view) {
		agreementRootView = (RelativeLayout) view.findViewById(R.id.tt_cj_pay_agreement_detail_root_view);
		//返回按钮
		backButton = (ImageView) view.findViewById(R.id.tt_cj_pay_back_view);
		//关闭按钮
		if(getArguments() != null && getArguments().containsKey("param_is_back_close") && getArguments().getBoolean("param_is_back_close")) {
			backButton.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_close);
		} else {
			backButton.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_arrow);
		}
		//顶部标题
		titleView = (TextView) view.findViewById(R.id.tt_cj_pay_middle_title);
		if(!TextUtils.isEmpty(agreementType)) {
			titleView.setText(agreementType);
		}

		nextButton = (TTCJPayCustomButton) view.findViewById(R.id.tt_cj_pay_agreement_detail_next_btn);
		FrameLayout layout = (FrameLayout)view.findViewById(R.id.layout_next_step);
		nextButton.setEnabled(true);
		nextButton.setVisibility(View.GONE);  //加载成功再显示

		webView = (WebView) view.findViewById(R.id.tt_cj_pay_webview);
		webViewLayout = (RelativeLayout) view.findViewById(R.id.tt_cj_pay_webview_layout);
		// JavaScript, DOM storage, file access and the database are enabled for the agreement
		// page. The database and app cache live in private app directories.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setAllowFileAccess(true); // 支持时网页File域
		webView.getSettings().setDatabaseEnabled(true);
		String dir = getActivity().getApplicationContext().getDir("database",Context.MODE_PRIVATE).getPath();
		webView.getSettings().setDatabasePath(dir); 

		webView.getSettings().setAppCacheEnabled(true);
		String appCacheDir = getActivity().getApplicationContext().getDir("cache",Context.MODE_PRIVATE).getPath();
		webView.getSettings().setAppCachePath(appCacheDir);
		// 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB app cache.
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8); // 建议缓存大小
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On Lollipop and later, compatibility mode lets an https page load some http content.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webView.setVerticalScrollBarEnabled(true); 

		// Appends " CJPay/<sdk version>" to the WebView's default user agent.
		webView.getSettings().setUserAgentString(
				webView.getSettings().getUserAgentString() + " CJPay/"
						+ CashierSdk.getVersion());

		// Collected in order: tp_lang first, then the SDK cookies, then the track params, each as
		// "key=value". If a later entry has the same name, its setCookie replaces the earlier
		// value for this URL.
		List<String> cookies = new ArrayList<String>();
		cookies.add("tp_lang=" + CashierSdk.getInstance().locale);
		if (CashierSdk.getInstance().cookies != null) {
			Iterator<Entry<String, String>> iter = CashierSdk.getInstance().cookies
					.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				cookies.add(entry.getKey() + "=" + entry.getValue());
			}
		}
		if(CashierSdk.getInstance().trackParams != null) {
			Iterator<Entry<String, String>> iter = CashierSdk.getInstance().trackParams
			.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				cookies.add(entry.getKey() + "=" + entry.getValue());
			}
		}
		// Cookies are bound to the page URL, so nothing is set when url is empty. The flush below
		// runs either way.
		if (!TextUtils.isEmpty(url)) {
			for (String cookie : cookies) {
				CookieManager.getInstance().setCookie(url, cookie);
			}
		}
		CookieManagerHelper.getInstance().flushCookies();

		loadingView = (TTCJPayLoadingView) view.findViewById(R.id.tt_cj_pay_activity_loading_view);
		errorLayout = (RelativeLayout) view.findViewById(R.id.tt_cj_pay_loading_error_layout);
		errorIconLayout = (FrameLayout) view.findViewById(R.id.tt_cj_pay_error_icon_layout);
		ViewUtils.setupIconLayout(errorIconLayout);
		errorTipView = (TextView) view.findViewById(R.id.tt_cj_pay_error_tip);
		reconnectButton = (TextView) view.findViewById(R.id.tt_cj_pay_reconnect_btn);
		ViewUtils.updateButtonState(reconnectButton, true, true, 22);
		// Kept invisible until onPageFinished reveals it.
		webView.setVisibility(View.INVISIBLE);

		if(ViewUtils.isActivityAlive(getActivity())) {
			loadWebPage();
		} else {
			showNetworkError();
		}

		// Read after the load starts; initData uses it to choose an animated entry.
		showWithAnimation = getArguments() != null && getArguments().getBoolean("params_show_with_animation", false);
	}

	@Override
	public void initData() {
		// Shows the root view, then reads the next-button flag (default true) and the event
		// source. A missing argument bundle leaves both at their current values.
		onLoadStateChanged(showWithAnimation, true);
		if(getArguments() != null) {
			showNextButton = getArguments().getBoolean("param_show_next_btn", true);
			source = (BindStep) getArguments().getSerializable("param_source");
		}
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
		// The button is disabled while loading. The error methods enable it again 300 ms after a
		// new failure.
		reconnectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewUtils.updateButtonState(reconnectButton, false, true, 22);
				if(ViewUtils.isActivityAlive(getActivity())) {
					loadWebPage();
				} else {
					showNetworkError();
				}
			}
		});

		// Reports the click first. A checkout counter then becomes cancelable, gets flag 6 cleared
		// and moves progress from 7 to 2 while a result is awaited, or to 4 otherwise. A host that
		// is only a MessageCallback is told to cancel instead.
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportAgreeClick();
				if (getActivity() != null && (getActivity() instanceof CheckoutCounterView)) {
					((CheckoutCounterView)getActivity()).setCancelable(true);
					((CheckoutCounterView)getActivity()).setFlag(6, false);
					if (CashierSdk.getInstance().isWaitingResult) {
						((CheckoutCounterView)getActivity()).updateProgress(7, 2, true);
					} else {
						((CheckoutCounterView)getActivity()).updateProgress(7, 4, true);
					}
				} else if (getActivity() != null && (getActivity() instanceof MessageCallback)) {
					((MessageCallback)getActivity()).onCancel();
				}

			}
		});

		// Impression event sent when listeners are bound. It is skipped when no withdraw service
		// is registered. The checkout counter opens the page without a source, sent as empty.
		Map<String, String> params = new HashMap<String, String>();
		params.put("agreement_type", agreementType);
		params.put("is_agree_button", showNextButton ? "1" : "0");
		params.put("source",source != null ? source.label : "");
		if(CjPayServiceManager.getInstance().withdrawService != null){
			CjPayServiceManager.getInstance().withdrawService.uploadBindPhoneEvent(context, "wallet_agreement_detail_imp", params);
		}
	}

	/**
	 * Sends the agree-click event with the agreement type and source label. Nothing is sent when
	 * no withdraw service is registered.
	 */
	public void reportAgreeClick() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("agreement_type", agreementType);
		params.put("source",source.label);
		if(CjPayServiceManager.getInstance().withdrawService != null){
			CjPayServiceManager.getInstance().withdrawService.uploadBindPhoneEvent(context, "wallet_agreement_agree_click", params);
		}
	}

	/**
	 * Showing the page again restores the root view at once, without the entry animation.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			return;
		}
		onLoadStateChanged(false, true);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView is removed from its parent before it stops, loses JavaScript, clears its
		// history and content, and is destroyed.
		if(webView != null){
			if(webView.getParent() != null) {
				((ViewGroup)webView.getParent()).removeView(webView);
			}

			webView.stopLoading();
			webView.getSettings().setJavaScriptEnabled(false);
			webView.clearHistory();
			webView.clearView();
			webView.removeAllViews();
			webView.destroy();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(webView != null) {
			webView.onResume();
			// Timers are resumed only once the SDK's async work is done. resumeTimers and
			// pauseTimers affect every WebView in the process.
			if(CashierSdk.getInstance().isAsyncDone){
				webView.resumeTimers();
			}
		}
	}

	@Override
	public void onPause() {
		if(webView != null) {
			// Timers are paused before the WebView's own onPause and before the fragment's.
			if(CashierSdk.getInstance().isAsyncDone){
				webView.pauseTimers();
			}
			webView.onPause();
		}
		super.onPause();
	}

	/**
	 * Reports the loaded flag as the loading state.
	 */
	@Override
	public boolean isLoading() {
		return loaded;
	}

	/**
	 * Does nothing once detached from an activity. The animated path is posted so it runs after
	 * the root view is laid out; the plain path plays page animation 7 and switches visibility
	 * directly.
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
				ViewUtils.playPageAnimation(7, getActivity());
				agreementRootView.setVisibility(View.VISIBLE);
			} else {
				agreementRootView.setVisibility(View.GONE);
			}
		}
	}


}
