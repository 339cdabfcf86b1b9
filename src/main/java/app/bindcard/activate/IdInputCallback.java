/*
 * When the keyboard helper reports a dismissal, clears the preset state of the verify-ID
 * fragment's mobileInput.
 */
package app.bindcard.activate;

import cashier.flow.KeyboardHelper;

class IdInputCallback implements KeyboardHelper.DismissListener {
    private final BindCardVerifyIdFragment fragment;

    IdInputCallback(BindCardVerifyIdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.mobileInput.clearPreset();
    }
}
