/* Stand-in for the Caijing pay SDK's view TTCJPayPwdEditText (not served). */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TTCJPayPwdEditText extends androidx.appcompat.widget.AppCompatEditText {
    public TTCJPayPwdEditText(Context context) {
        super(context);
    }

    public TTCJPayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
