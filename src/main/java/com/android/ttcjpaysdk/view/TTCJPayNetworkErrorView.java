/*
 * Shows a network-error panel in which both the refresh button and any incoming StartEvent call
 * the same optional OnRefreshListener. The event subscriber is registered with EventBus while the
 * window has focus, and removed when focus is lost or the view is detached.
 */
package com.android.ttcjpaysdk.view;

import app.cashier.CashierSdk;
import app.event.StartEvent;
import app.eventbus.Event;
import app.eventbus.EventBus;
import app.eventbus.Subscriber;
import app.ui.verify.DebouncedClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.android.tutoring.R;

/**
 * 网络异常
 */
public class TTCJPayNetworkErrorView extends FrameLayout {

    public TextView refreshButton;
    /**
     * Stays null until setOnRefreshBenClickListener is called; the click path and the event path
     * both skip the callback while it is null.
     */
    public TTCJPayNetworkErrorView.OnRefreshListener refreshListener;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshBenClickListener(TTCJPayNetworkErrorView.OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }


    public TTCJPayNetworkErrorView(Context context)  {
        this(context, null);
    }

    public TTCJPayNetworkErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Registration follows window focus, so a StartEvent posted while another window holds
        // focus does not trigger a refresh.
        if (hasWindowFocus) {
            EventBus.INSTANCE.register(this.eventListener);
        } else {
            EventBus.INSTANCE.unregister(this.eventListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters again on detach, so the bus stops calling into a view that left the window
        // without first losing focus.
        EventBus.INSTANCE.unregister(this.eventListener);
        super.onDetachedFromWindow();
    }

    public TTCJPayNetworkErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor delegates here, so this call runs on each construction, before the
        // layout is inflated.
        CashierSdk.getInstance().onResume();
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // With a null root, the layout_ attributes on the XML root are ignored and addView applies
        // this frame's default layout params.
        View layoutView = layoutInflater.inflate(R.layout.tt_cj_pay_view_network_error_layout, null);
        addView(layoutView);
        this.refreshButton = (TextView) layoutView.findViewById(R.id.tt_cj_pay_network_error_refresh_button);

        // Taps reach onSafeClick through DebouncedClickListener, built with 500L; only onSafeClick
        // forwards to the listener.
        refreshButton.setOnClickListener(new DebouncedClickListener(500L) {
            @Override
            public void onSafeClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    public Subscriber eventListener = new Subscriber() {
        @Override
        public Class<Event>[] subscribedEvents() {
            // StartEvent is the only subscription, and onEvent never inspects the event, so each
            // StartEvent delivered triggers a refresh.
            return new Class[] {StartEvent.class};
        }

        @Override
        public void onEvent(Event event) {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    };
}
