// Stand-in for the share SDK's download progress view: a horizontal bar from 0 to 100.
package com.bytedance.ug.sdk.share.impl.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class DownloadProgressView extends ProgressBar {
    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
