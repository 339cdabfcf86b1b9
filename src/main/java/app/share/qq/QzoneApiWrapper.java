/*
 * Sends share content to Qzone through the Tencent SDK, using shareToQzone for link shares and
 * shareToQQ with an image bundle for image shares. share() validates the context and the request,
 * stores the request's channel in listener, and routes on the ordinal of the content type. Four
 * other types only record an error code. Builders set lastErrorCode and return false when a
 * required field is empty, and when nothing was sent, share() calls onShareFinish on the request.
 * SDK outcomes go to uiListener, which reports through ShareSdkManager.
 */
package app.share.qq;

import app.share.guide.ShareAvailability;
import shareapi.model.ShareContent2;
import shareapi.channel.ShareChannel;
import app.share.support.ShareUtils;
import share.action.ImageShareHelper;
import share.callback.ResultCallback;
import share.core.ShareSdkManager;
import share.util.ShareLog;
import share.ui.ShareController;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.tutoring.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * Implements ShareAvailability, so callers can query QQ presence and submit a Qzone request.
 */
public class QzoneApiWrapper implements ShareAvailability {

    public Context context;

    /**
     * Unlike QqApiWrapper, the constructor creates this without first checking that the QQ app id
     * is set.
     */
    public Tencent tencent;

    public IUiListener uiListener;

    /**
     * Starts at 10014 and holds the code of the last failed check; successful sends leave it
     * unchanged.
     */
    public int lastErrorCode = 10014;

    /**
     * Overwritten by each routed share() call, so a late SDK callback reads the newest request's
     * channel.
     */
    public ShareChannel listener;

    public QzoneApiWrapper(Context c) {
        context = c;

        tencent = Tencent.createInstance(ShareController.InstanceHolder.instance.getQq(), c.getApplicationContext());

        // All three outcomes only report through ShareSdkManager and leave the request unfinished.
        uiListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                ShareChannel currentListener = listener;
                response.toString();
                ShareSdkManager.Holder.instance.report();
            }

            @Override
            public void onError(UiError e) {
                ShareChannel currentListener = listener;
                int errorCode = e.errorCode;
                String errorMessage = e.errorMessage + e.errorDetail;
                ShareSdkManager.Holder.instance.report();
            }

            @Override
            public void onCancel() {
                ShareChannel currentListener = listener;
                ShareSdkManager.Holder.instance.report();
            }
        };
    }

    @Override
    public boolean isWxInstalled() {
        // Without an SDK instance this reports false instead of checking the package.
        return (tencent == null) ? false : tencent.isQQInstalled(context);
    }

    @Override
    public boolean share(ShareContent2 shareRequest) {
        //参数检查
        boolean requestSent = false;

        // Only context and request are checked here, so a null context is reported even when the
        // request is also null.
        if (context == null) {
            lastErrorCode = 10012;
        } else if (shareRequest == null) {
            lastErrorCode = 10013;
        } else {
            // Stored before routing so SDK callbacks for this share read this channel.
            listener = shareRequest.channel;

            // Cases are keyed on the enum constant's declaration position, so reordering that enum
            // changes the routing.
            switch (shareRequest.type.ordinal()) {
                case 0:
                    requestSent = shareToQzoneRequest(shareRequest);
                    break;
                // This case and the ones for ordinals 1, 4 and 5 are not sent to Qzone; each only
                // records its own error code.
                case 3:
                    lastErrorCode = 10030;
                    break;
                case 2:
                    requestSent = shareImageRequest(shareRequest);
                    break;
                case 1:
                    lastErrorCode = 10040;
                    break;
                case 4:
                    lastErrorCode = 10060;
                    break;
                case 5:
                    lastErrorCode = 10070;
                    break;
                // Tries the link share first, then the image share, and 10014 replaces their codes
                // when both fail. For example, a request with imageUrl but no targetUrl records
                // 10022 and then goes out as an image share.
                default:
                    requestSent = shareToQzoneRequest(shareRequest)
                            || shareImageRequest(shareRequest);
                    if (!requestSent) {
                        lastErrorCode = 10014;
                    }
                    break;
            }
        }
        // Finishes only failed attempts; the null check skips the 10013 case.
        if (!requestSent && shareRequest != null) {
            shareRequest.onShareFinish();
        }

        return requestSent;
    }

    /**
     * Requires imageUrl. Restricted URLs are sent at once; other URLs are saved by
     * ImageShareHelper first and sent from its callback. Both paths use shareToQQ, and on the save
     * path the method returns true once saving has started.
     */
    public final boolean shareImageRequest(ShareContent2 shareRequest) {
        if (TextUtils.isEmpty(shareRequest.imageUrl)) {
            lastErrorCode = 10051;
            return false;
        }

        // build bundle
        final Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putInt("cflag", 1);
        if (!TextUtils.isEmpty(shareRequest.imageUrl)) {
            ImageShareHelper helper = new ImageShareHelper();
            if (helper.isRestrictedUrl(shareRequest.imageUrl)) {
                params.putString("imageLocalUrl", shareRequest.imageUrl);

                // Falls back to the app_name string resource when the label lookup is empty.
                String mAppName = ShareUtils.getAppLabel(context);

                if (TextUtils.isEmpty(mAppName)) {
                    mAppName = context.getString(R.string.app_name);
                }
                params.putString("appName", mAppName);

                // A failed cast of context to Activity is logged and false is returned.
                Activity topActivity = ShareController.InstanceHolder.instance.getTopActivity();
                if (topActivity != null) {
                    tencent.shareToQQ(topActivity, params, uiListener);
                } else {
                    try {
                        Activity currentActivity = (Activity) context;
                        tencent.shareToQQ(currentActivity, params, uiListener);
                    } catch (Exception e) {
                        ShareLog.log(e.toString());
                        return false;
                    }
                }

                return true;
            }

            helper.saveImage(shareRequest,
                    new ResultCallback() {
                        @Override
                        public void onResultWithText(String localFile) {
                            // The saved local file, not the original imageUrl, is what the SDK
                            // receives.
                            params.putString("imageLocalUrl", localFile);

                            String appName = ShareUtils.getAppLabel(context);
                            if (TextUtils.isEmpty(appName)) {
                                appName = context.getString(R.string.app_name);
                            }

                            params.putString("appName", appName);

                            Activity topActivity = ShareController.InstanceHolder.instance.getTopActivity();
                            if (topActivity != null) {
                                tencent.shareToQQ(topActivity, params, uiListener);
                            } else {
                                try {
                                    Activity currentActivity = (Activity) context;
                                    tencent.shareToQQ(currentActivity, params, uiListener);
                                } catch (Exception e) {
                                    // Only logged, because the method returned true before this
                                    // callback ran.
                                    ShareLog.log(e.toString());
                                }
                            }
                        }

                        @Override
                        public void onResult() {
                        }
                    }, false);
        }

        return true;
    }

    /**
     * Requires targetUrl, title and imageUrl, checked in that order; for example, a request
     * missing both title and image records 10021.
     */
    public final boolean shareToQzoneRequest(ShareContent2 shareRequest) {
        if (TextUtils.isEmpty(shareRequest.targetUrl)) {
            lastErrorCode = 10022;
            return false;
        }

        if (TextUtils.isEmpty(shareRequest.title)) {
            lastErrorCode = 10021;
            return false;
        }

        if (TextUtils.isEmpty(shareRequest.imageUrl)) {
            lastErrorCode = 10023;
            return false;
        }

        Bundle params = new Bundle();

        params.putInt("req_type", 0);
        params.putString("title", shareRequest.title);

        if (!TextUtils.isEmpty(shareRequest.description)) {
            params.putString("summary", shareRequest.description);
        }

        // The single image is passed as a one-element list, under imageUrl when it is an http URL
        // and under imageLocalUrl otherwise.
        ArrayList<String> imageUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(shareRequest.imageUrl)) {
            imageUrls.add(shareRequest.imageUrl);
            if (ShareUtils.isHttpUrl(shareRequest.imageUrl)) {
                params.putStringArrayList("imageUrl", imageUrls);

            } else {
                params.putStringArrayList("imageLocalUrl", imageUrls);
            }
        }

        String appName = ShareUtils.getAppLabel(context);

        params.putString("appName", TextUtils.isEmpty(appName) ? context.getString(R.string.app_name) : appName);
        params.putString("targetUrl", shareRequest.targetUrl);

        // Prefers the top activity. Otherwise a failed cast of context is logged and false is
        // returned, so share() finishes the request.
        Activity topActivity = ShareController.InstanceHolder.instance.getTopActivity();
        if (topActivity != null) {
            tencent.shareToQzone(topActivity, params, uiListener);
        } else {
            try {
                Activity currentActivity = (Activity) context;
                tencent.shareToQzone(currentActivity, params, uiListener);
            } catch (Exception e) {
                ShareLog.log(e.toString());
                return false;
            }
        }

        return true;
    }
}
