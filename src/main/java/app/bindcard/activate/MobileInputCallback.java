/*
 * Registered in the activation screen's setupViews: when the custom keyboard is dismissed, clears
 * the preset state of the mobile field.
 */
package app.bindcard.activate;

import cashier.flow.KeyboardHelper;

class MobileInputCallback implements KeyboardHelper.DismissListener {
    private final ActivateExistingCardFragment fragment;

    MobileInputCallback(ActivateExistingCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.mobileInput.clearPreset();
    }
}
