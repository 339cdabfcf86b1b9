/* Stand-in for the Caijing pay SDK's scheme opener (not served): the host opens a scheme the SDK hands it. */
package com.android.ttcjpaysdk.ttcjpayapi;

import android.content.Context;

public interface TTCJPayOpenSchemeInterface {
    void openScheme(Context context, String scheme);
}
