/* Stand-in for the Caijing pay SDK's view TTCJPayVerificationCodeEditText (not served). */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TTCJPayVerificationCodeEditText extends androidx.appcompat.widget.AppCompatEditText {
    public TTCJPayVerificationCodeEditText(Context context) {
        super(context);
    }

    public TTCJPayVerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
