/*
 * A full-size loading overlay that inflates its layout into itself and shows or hides the inner
 * root view, keeping the loading flag in step so callers can check isLoading. The overlay starts
 * hidden, and clicks on it go to a LoadingClickListener built with this view.
 */
package com.android.ttcjpaysdk.view;

import app.ui.verify.LoadingClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.android.tutoring.R;

public class TTCJPayLoadingView extends FrameLayout {

    public View rootView;
    public boolean loading;

    public boolean isLoading() {
        return loading;
    }

    public TTCJPayLoadingView(Context context) {
        this(context, null);
    }

    public TTCJPayLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTCJPayLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.tt_cj_pay_view_loading_layout, this);
        rootView = view.findViewById(R.id.tt_cj_pay_loading_root_layout);
        // Hidden until show() is called.
        rootView.setVisibility(GONE);
        rootView.setOnClickListener(new LoadingClickListener(this));
    }

    public void hide() {
        // The flag is updated even when rootView is null, so isLoading follows the last show or
        // hide call.
        loading = false;
        if (rootView != null) {
            rootView.setVisibility(GONE);
        }
    }

    public void show() {
        loading = true;
        if (rootView != null) {
            rootView.setVisibility(VISIBLE);
        }
    }
}
