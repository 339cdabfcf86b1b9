/*
 * Keeps a view with its context and hides it by setting it GONE, freeing its layout space.
 */
package app.cashier;

import android.content.Context;
import android.view.View;

public class ViewWrapper {
    public Context context;
    public View view;

    public ViewWrapper(View view) {
        this.view = view;
        this.context = view.getContext();
    }

    public void hide() {
        this.view.setVisibility(View.GONE);
    }
}
