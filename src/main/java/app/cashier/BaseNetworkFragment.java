/*
 * Base for androidx fragments that share a title bar and react to connectivity. onCreateView
 * inflates getLayoutId(), looks up the title, divider and back views by id, makes the back view
 * trigger the activity's back handling, then calls initViews; onViewCreated runs initData,
 * setupViews and bindListeners in order. A broadcast receiver, active between
 * registerNetworkReceiver and unregisterNetworkReceiver, turns connectivity broadcasts into
 * onNetworkChanged calls, and getHandler lazily supplies one main-thread Handler per fragment.
 */
package app.cashier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cashier.flow.ViewUtils;

import com.ss.android.tutoring.R;

import java.io.Serializable;

public abstract class BaseNetworkFragment extends Fragment {
    public Context context;
    public ImageView backView;
    public View dividerView;
    public volatile Handler handler;
    /**
     * Rechecks availability on each connectivity broadcast instead of reading the intent's extras,
     * and reports true or false to onNetworkChanged; other actions are ignored.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                if (ViewUtils.isNetworkAvailable(BaseNetworkFragment.this.getContext())) {
                    BaseNetworkFragment.this.onNetworkChanged(true);
                } else {
                    BaseNetworkFragment.this.onNetworkChanged(false);
                }
            }
        }
    };
    public TextView titleView;

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initViews(View view);

    /**
     * Empty hook, so subclasses that don't care about connectivity need not override it.
     */
    public void onNetworkChanged(boolean connected) {
    }

    public abstract void setupViews(View view, Bundle bundle);

    public Handler getHandler() {
        // Double-checked locking on this: the volatile field lets the unlocked read see a fully
        // built Handler, and the second check inside the lock stops two threads from each creating
        // one.
        if (this.handler == null) {
            synchronized (this) {
                if (this.handler == null) {
                    this.handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return this.handler;
    }

    /**
     * Registration and unregistration both need isAdded() and getActivity() to pass. Each register call adds the
     * receiver again, so it should be paired with one unregister.
     */
    public void registerNetworkReceiver() {
        if (isAdded() && getActivity() != null) {
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            getActivity().registerReceiver(this.networkReceiver, intentFilter);
        }
    }

    public void unregisterNetworkReceiver() {
        if (isAdded() && getActivity() != null) {
            try {
                // unregisterReceiver throws when the receiver isn't registered, for example on a
                // second unregister; that is caught and only logged.
                getActivity().unregisterReceiver(this.networkReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Serializable getSerializableParam(String str) {
        Serializable serializableExtra;
        if (getActivity().getIntent() != null) {
            if (getActivity().getIntent().hasExtra(str)) {
                serializableExtra = getActivity().getIntent().getSerializableExtra(str);
            } else if (getActivity().getIntent().getData() != null) {
                serializableExtra = getActivity().getIntent().getData().getQueryParameter(str);
            } else {
                serializableExtra = "";
            }
        } else {
            serializableExtra = "";
        }
        // A missing value from either the extra or the query parameter is returned as an empty
        // string, never null.
        return serializableExtra == null ? "" : serializableExtra;
    }

    public String getStringParam(String str) {
        String stringExtra;
        if (getActivity().getIntent() != null) {
            if (getActivity().getIntent().hasExtra(str)) {
                stringExtra = getActivity().getIntent().getStringExtra(str);
            } else if (getActivity().getIntent().getData() != null) {
                stringExtra = getActivity().getIntent().getData().getQueryParameter(str);
            } else {
                stringExtra = "";
            }
        } else {
            stringExtra = "";
        }
        return stringExtra == null ? "" : stringExtra;
    }

    public abstract void bindListeners(View view);

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        initData();
        setupViews(view, bundle);
        bindListeners(view);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        this.context = getActivity();
        View inflate = layoutInflater.inflate(getLayoutId(), viewGroup, false);
        // The layout must contain the back view id, since the listener is set on it without a null
        // check; a missing title or divider only leaves that field null.
        this.titleView = (TextView) inflate.findViewById(R.id.tt_cj_pay_title_view);
        this.dividerView = inflate.findViewById(R.id.tt_cj_pay_bottom_divider_line);
        this.backView = (ImageView) inflate.findViewById(R.id.tt_cj_pay_back_view);
        this.backView.setOnClickListener(new BackClickListener(this));
        initViews(inflate);
        return inflate;
    }
}
