/*
 * Empty ActivityListener implementation; FinishReceiver's constructor takes one but does not use
 * it.
 */
package app.cashier;

import cashier.flow.ViewUtils.ActivityListener;

public class SingleFragmentCallback implements ActivityListener {
}
