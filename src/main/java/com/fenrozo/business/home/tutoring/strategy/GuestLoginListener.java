/*
 * Handles a tap on the guest's user-info area by recording a click event and then asking the
 * registered login service to start login from the held activity.
 */
package com.fenrozo.business.home.tutoring.strategy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.analytics.sdk.tracker.api.EventTracker;
import app.platform.service.registry.ServiceRegistry;
import app.tracking.model.event.TrackEvent;

import com.fenrozo.commonbusiness.service.account.login.ILoginService;

public final class GuestLoginListener implements View.OnClickListener {
    public final Activity activity;

    public GuestLoginListener(Activity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EventTracker.onEvent(TrackEvent.create("guest_login_button_click"));
        Bundle bundle = new Bundle();
        // Login is started with this flag set to false in its extras bundle.
        bundle.putBoolean("key_need_next_after_login", false);
        ServiceRegistry.getService(ILoginService.class).login(this.activity, bundle);
    }
}
