/*
 * Shows a half-screen list of three card regions (mainland, Hong Kong/Macau and Taiwan) and
 * returns the one picked to the host activity. setupViews reads the incoming id from
 * "param_current_id", flags the matching region and hands the rows, along with the handler, to
 * CardTypeAdapter. A message with what 42 on that handler puts msg.obj's text back under the same
 * key, sets RESULT_OK and finishes the activity. The close button finishes without setting a
 * result, and onDestroy drops any queued messages.
 */
package app.bindcard.activate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardVerifyIDActivity;
import com.ss.android.tutoring.R;

import app.cashier.BaseNetworkFragment;
import app.pay.request.BindCardRequest;
import cashier.flow.CashierUtils;
import pay.bindcard.adapter.CardTypeAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BankCardTypeSelectorFragment extends BaseNetworkFragment {

	public RecyclerView recyclerView;
	public ImageView closeButton;
	public TextView titleView3;

	/**
	 * Created along with the fragment, it holds the fragment only through a WeakReference, so a
	 * queued message does not keep the fragment alive.
	 */
	public FragmentHandler handler2 = new FragmentHandler(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued picks so none reaches handleMessage, which calls setResult and finish,
		// after the fragment is destroyed.
		handler2.removeCallbacksAndMessages(null);
	}

	@Override
	public void bindListeners(View root) {
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() != null) {
					getActivity().finish();
					CashierUtils.finishWithAnim(getActivity());
				}
			}
		});
	}

	@Override
	public void initViews(View root) {
		recyclerView = (RecyclerView) root.findViewById(R.id.rv_selector);
		closeButton = (ImageView) root.findViewById(R.id.tt_cj_pay_back_view);
		titleView3 = (TextView) root.findViewById(R.id.tt_cj_pay_middle_title);
	}

	@Override
	public void setupViews(View root, Bundle savedInstanceState) {
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		CardTypeAdapter adapter = new CardTypeAdapter(context, handler2);
		// Sized for the three regions added below.
		List<Pair<BindCardRequest.CardRegion, Boolean>> data = new ArrayList<>(
				3);
		BindCardRequest.CardRegion type = BindCardRequest.CardRegion
				.fromId(getStringParam("param_current_id"));
		Pair<BindCardRequest.CardRegion, Boolean> p1;
		BindCardRequest.CardRegion cardRegion = BindCardRequest.CardRegion.MAINLAND;
		if (type == cardRegion) {
			p1 = new Pair<>(cardRegion, true);
		} else {
			p1 = new Pair<>(cardRegion, false);
		}
		data.add(p1);
		Pair<BindCardRequest.CardRegion, Boolean> p2;
		BindCardRequest.CardRegion cardRegion1 = BindCardRequest.CardRegion.HK_MACAU;
		if (type == cardRegion1) {
			p2 = new Pair<>(cardRegion1, true);
		} else {
			p2 = new Pair<>(cardRegion1, false);
		}
		data.add(p2);
		Pair<BindCardRequest.CardRegion, Boolean> p3;
		BindCardRequest.CardRegion cardRegion2 = BindCardRequest.CardRegion.TAIWAN;
		if (type == cardRegion2) {
			p3 = new Pair<>(cardRegion2, true);
		} else {
			p3 = new Pair<>(cardRegion2, false);
		}
		data.add(p3);
		// Rows go straight into the adapter's list and are announced before the adapter is
		// attached.
		adapter.items.addAll(data);
		adapter.notifyDataSetChanged();
		recyclerView.setAdapter(adapter);

		closeButton.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_close);
		titleView3.setText(context.getString(R.string.tt_cj_pay_add_new_bank_card_select_id_type));
	}

	@Override
	public void initData() {
	}

	@Override
	public int getLayoutId() {
		return R.layout.tt_cj_pay_fragment_half_screen_selector;
	}

	// Returns the picked ID type to the calling activity
	public static class FragmentHandler extends Handler {
		public WeakReference<Fragment> fragmentRef;

		public FragmentHandler(Fragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages with any other code are ignored.
			if (msg.what == 42) {
				Activity activity = fragmentRef.get().getActivity();
				if (activity != null) {
					Intent intent = new Intent(fragmentRef.get().getContext(),
							BindCardVerifyIDActivity.class);
					// Uses the same key that setupViews reads the current id from.
					intent.putExtra("param_current_id",
							msg.obj.toString());
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
					CashierUtils.finishWithAnim(activity);
				}
			}
		}
	}
}
