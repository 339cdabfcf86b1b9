/*
 * Click handler that adds the query parameter service=120 to the page's payResponse.jumpUrl,
 * starts the intent that H5Activity.a returns for that URL, and then dismisses the page's dialog.
 */
package app.cashier.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.ttcjpaysdk.web.H5Activity;

class OpenServiceLinkClickListener implements View.OnClickListener {
    private final PasswordFragment page;
    OpenServiceLinkClickListener(PasswordFragment pf) {
        this.page = pf;
    }
    @Override
    public void onClick(View v) {
        // jumpUrl is read at click time, and Uri.parse needs it to be non-null.
        Uri.Builder uriBuilder = Uri.parse(page.payResponse.jumpUrl).buildUpon();
        uriBuilder.appendQueryParameter("service", "120");
        String url = uriBuilder.toString();
        Intent serviceIntent = H5Activity.a(page.getActivity(), url, "", true, "0", "#ffffff");
        page.getActivity().startActivity(serviceIntent);
        page.dialog.dismiss();
    }
}
