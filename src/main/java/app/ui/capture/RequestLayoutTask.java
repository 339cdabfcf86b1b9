/*
 * A Runnable that calls requestLayout on u, reached through the held host's this$0 field, each
 * time it is run.
 */
package app.ui.capture;

import com.ss.android.bytedcert.activities.FaceLiveSDKActivity;

/**
 * 请求UI层渲染的任务。
 */
public class RequestLayoutTask implements Runnable {

    public final FaceLiveSDKActivity.b host;

    public RequestLayoutTask(FaceLiveSDKActivity.b host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.this$0.u.requestLayout();
    }
}
