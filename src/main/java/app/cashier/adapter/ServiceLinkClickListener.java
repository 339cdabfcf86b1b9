/*
 * Opens the service page for a PasswordFragment and then dismisses the fragment's dialog. It adds
 * a service query parameter to payResponse.serviceUrl, passes the result to H5Activity.a and
 * starts the returned Intent from the fragment's activity.
 */
package app.cashier.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.ttcjpaysdk.web.H5Activity;

public class ServiceLinkClickListener implements View.OnClickListener {
    public final PasswordFragment fragment;

    public ServiceLinkClickListener(PasswordFragment passwordFragment) {
        this.fragment = passwordFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // serviceUrl is parsed as a Uri, and buildUpon keeps its existing parameters while
        // service=121 is appended.
        Uri.Builder buildUpon = Uri.parse(this.fragment.payResponse.serviceUrl).buildUpon();
        buildUpon.appendQueryParameter("service", "121");
        Intent intent = H5Activity.a(this.fragment.getActivity(), buildUpon.toString(), "", true, "0", "");
        this.fragment.getActivity().startActivity(intent);
        this.fragment.dialog.dismiss();
    }
}
