/*
 * Base for screens on the platform Fragment, run as a fixed template: onCreateView stores the
 * activity as context, inflates getLayoutId() without attaching it and hands the view to
 * initViews, then onViewCreated calls initData, setupViews and bindListeners in that order. The
 * param getters read launch values from the host activity's intent, preferring an extra and
 * falling back to a query parameter of the intent's data URI, so one key serves both extras and
 * deep-link URIs. They call getActivity() unchecked, so they must only run while the fragment is
 * attached.
 */
package app.cashier;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.pay.contract.ProgressListener;

import java.io.Serializable;

public abstract class BaseFragment extends Fragment {
    public Context context;
    /**
     * Volatile so a flag written on one thread is seen by others; change it through setLoading so
     * the host's swipe state follows it.
     */
    public volatile boolean loading = false;

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initViews(View view);

    public abstract void onLoadStateChanged(boolean flag, boolean secondFlag);

    public abstract void setupViews(View view, Bundle bundle);

    public boolean isLoading() {
        return this.loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // When the host implements ProgressListener, swipe is turned off while loading and back on
        // once loading ends; other hosts only get the flag.
        if (getActivity() != null && (getActivity() instanceof ProgressListener)) {
            ((ProgressListener) getActivity()).setSwipeEnabled(!loading);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        initData();
        setupViews(view, bundle);
        bindListeners(view);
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
        // A query parameter comes back as a String, which is Serializable; a missing key gives
        // null from either source and is turned into an empty string here.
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

    public int getIntParam(String str, int i) {
        String value = "";
        if (getActivity().getIntent() == null) {
            return i;
        }
        if (getActivity().getIntent().hasExtra(str)) {
            return getActivity().getIntent().getIntExtra(str, i);
        }
        if (getActivity().getIntent().getData() != null) {
            value = getActivity().getIntent().getData().getQueryParameter(str);
        }
        // With no extra and no data URI, value stays empty and Integer.valueOf("") throws, so i is
        // returned; e.g. ?count=3 yields 3, while ?count=abc also falls back to i.
        try {
            return Integer.valueOf(value).intValue();
        } catch (Exception unused) {
            return i;
        }
    }

    /**
     * bool must be non-null whenever an extra or a data URI is present, since it is unboxed there.
     * A query value of false or 0 gives false, any other present value true.
     */
    public Boolean getBooleanParam(String str, Boolean bool) {
        if (getActivity().getIntent() == null) {
            return bool;
        }
        if (getActivity().getIntent().hasExtra(str)) {
            return Boolean.valueOf(getActivity().getIntent().getBooleanExtra(str, bool.booleanValue()));
        }
        if (getActivity().getIntent().getData() != null) {
            // Caught because reading query parameters throws on an opaque URI; the default is
            // returned then.
            try {
                return Boolean.valueOf(getActivity().getIntent().getData().getBooleanQueryParameter(str, bool.booleanValue()));
            } catch (Exception unused) {
                return bool;
            }
        } else {
            return bool;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        this.context = getActivity();
        View inflate = layoutInflater.inflate(getLayoutId(), viewGroup, false);
        initViews(inflate);
        return inflate;
    }

    public abstract void bindListeners(View view);
}
