/*
 * Sends share content to QQ, either through the Tencent SDK's shareToQQ with a parameter bundle or
 * through an explicit ACTION_SEND intent aimed at QQ's JumpActivity. share() validates the
 * request, stores its channel in listener, and routes on the ordinal of the content type to one of
 * the request builders. Each builder sets lastErrorCode and returns false when a required field is
 * empty. When nothing was sent, share() calls onShareFinish on the request itself. SDK outcomes
 * arrive at uiListener, while the image, video and file paths may finish later, after a helper
 * hands back a local file.
 */
package app.share.qq;

import app.share.guide.ShareAvailability;
import shareapi.model.ShareContent2;
import shareapi.channel.ShareChannel;
import app.share.support.ShareUtils;
import share.action.ShareDialogController;
import share.action.ImageShareHelper;
import share.action.VideoShareHandler;
import share.callback.ActionListener;
import share.callback.ErrorCallback;
import share.callback.ResultCallback;
import share.core.ShareSdkManager;
import share.util.ShareLog;
import share.ui.ShareController;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.tutoring.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Implements ShareAvailability, so callers can ask whether QQ is present and can hand it a
 * request.
 */
public class QqApiWrapper implements ShareAvailability {

    public Context context;

    /**
     * Null when the configured QQ app id is empty, because the constructor returns before creating
     * it; share() then records 10016.
     */
    public Tencent tencent;

    /**
     * Null under the same condition as tencent; it is passed to every shareToQQ call made here.
     */
    public IUiListener uiListener;

    /**
     * Starts at 10014 and is overwritten by whichever check fails last; successful sends never
     * reset it, so read it only after share() returns false.
     */
    public int lastErrorCode = 10014;

    /**
     * Overwritten at the start of each routed share, so a callback that fires later sees the
     * channel of the most recent share() call.
     */
    public ShareChannel listener;

    public QqApiWrapper(Context c) {
        context = c;

        // With no QQ app id the constructor stops here, leaving both tencent and uiListener null.
        if (TextUtils.isEmpty(ShareController.InstanceHolder.instance.getQq())) {
            return;
        }
        // The SDK is given the application context rather than c.
        tencent = Tencent.createInstance(ShareController.InstanceHolder.instance.getQq(), c.getApplicationContext());

        // Each of the three outcomes only reports through ShareSdkManager; none of them calls
        // onShareFinish on the request.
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
        // With no SDK instance this falls back to a package check on the QQ package name;
        // otherwise it asks the SDK.
        return (tencent == null) ? ShareUtils.isPackageEnabled("com.tencent.mobileqq") : tencent.isQQInstalled(context);
    }

    @Override
    public boolean share(ShareContent2 shareRequest) {
        //参数检查
        boolean requestSent = false;

        // Checks run in the order context, request, SDK, so a call with both a null context and a
        // null request records 10012.
        if (context == null) {
            lastErrorCode = 10012;
        } else if (shareRequest == null) {
            lastErrorCode = 10013;
        } else if (tencent == null) {
            lastErrorCode = 10016;
        } else {
            // Set before routing, so SDK callbacks for this share read this request's channel.
            listener = shareRequest.channel;

            // Cases are keyed on the enum constant's declaration position, so reordering that enum
            // changes which builder runs.
            switch (shareRequest.type.ordinal()) {
                case 0:
                    requestSent = shareToQqRequest(shareRequest);
                    break;
                case 5:
                    requestSent = shareToQzoneRequest(shareRequest);
                    break;
                case 2:
                    requestSent = shareImageRequest(shareRequest);
                    break;
                case 1:
                    requestSent = shareTextRequest(shareRequest);
                    break;
                // This type is never sent; it only records 10030.
                case 3:
                    lastErrorCode = 10030;
                    break;
                case 4:
                    requestSent = shareNewsRequest(shareRequest);
                    break;
                // Tries the builders in this order and stops at the first that returns true. Each
                // failing builder overwrites lastErrorCode, and 10014 replaces them all if every
                // one fails. For example, a request with a title but no targetUrl fails
                // shareToQqRequest (10022) and is then sent as plain text.
                default:
                    requestSent = shareToQqRequest(shareRequest)
                            || shareTextRequest(shareRequest)
                            || shareImageRequest(shareRequest)
                            || shareNewsRequest(shareRequest)
                            || shareToQzoneRequest(shareRequest);
                    if (!requestSent) {
                        lastErrorCode = 10014;
                    }
                    break;
            }
        }

        // Only failed attempts are finished here. The null check skips the 10013 case, and
        // shareTextRequest finishes its own request and returns true, so it is not finished twice.
        if (!requestSent && shareRequest != null) {
            shareRequest.onShareFinish();
        }

        return requestSent;
    }

    /**
     * Requires imageUrl. A restricted URL goes straight to the SDK as a local image; otherwise
     * ImageShareHelper saves the image and the SDK call happens in its callback. On that path the
     * method returns true once the save is started, before its outcome is known.
     */
    public final boolean shareImageRequest(ShareContent2 shareRequest) {
        if (TextUtils.isEmpty(shareRequest.imageUrl)) {
            lastErrorCode = 10051;
            return false;
        }

        // build bundle
        final Bundle params = new Bundle();
        params.putInt("req_type", 5);
        if (!TextUtils.isEmpty(shareRequest.description)) {
            params.putString("summary", shareRequest.description);
        }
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

                // Prefers the top activity; otherwise context must be an Activity, and a failed
                // cast is logged and the method returns false.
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

            // params is final so that the callback can fill it in after this method has returned.
            helper.saveImage(shareRequest,
                    new ResultCallback() {
                        @Override
                        public void onResultWithText(String localFile) {
                            // The saved file's path replaces the original imageUrl here.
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
     * Sends only the title as plain text through an explicit intent to QQ's JumpActivity; the
     * description and URLs are ignored.
     */
    public final boolean shareTextRequest(ShareContent2 shareRequest) {
        // check if text exist
        if (TextUtils.isEmpty(shareRequest.title)) {
            lastErrorCode = 10041;
            return false;
        }

        String shareText = shareRequest.title;
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("text/plain");
        it.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        it.putExtra(Intent.EXTRA_TEXT, shareText);

        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // A failed launch, such as an ActivityNotFoundException when QQ is absent, is logged, and
        // the method still returns true.
        try {
            context.startActivity(it);
        } catch (Throwable e) {
            ShareLog.log(e.toString());
        }

        // The request is finished here on both launch outcomes, which is why share() must not
        // finish it again on this path.
        shareRequest.onShareFinish();

        return true;
    }

    /**
     * Requires token. VideoShareHandler is started, and its onErrorWithMessage callback receives a
     * local file path that is sent to QQ as video; onError does nothing. Returns true once the
     * handler is started.
     */
    public boolean shareNewsRequest(final ShareContent2 shareRequest) {
        if (TextUtils.isEmpty(shareRequest.token)) {
            lastErrorCode = 10061;
            return false;
        }

        VideoShareHandler videoHelper = new VideoShareHandler();
        videoHelper.showVideoShare(shareRequest, new ErrorCallback() {

            @Override
            public void onError() {
            }

            @Override
            public void onErrorWithMessage(String localFile) {
                sendVideoToQq(context, ShareUtils.getFileUri(localFile));
            }
        });
        return true;
    }

    /**
     * Checks remoteUrl, then title. ShareDialogController shows its dialog, and when
     * onActionWithData yields a local file, that file is sent to QQ as a generic stream.
     */
    public final boolean shareToQzoneRequest(ShareContent2 shareRequest) {
        if (TextUtils.isEmpty(shareRequest.remoteUrl)) {
            lastErrorCode = 10071;
            return false;
        }

        if (TextUtils.isEmpty(shareRequest.title)) {
            lastErrorCode = 10072;
            return false;
        }

        ShareDialogController.InstanceHolder.instance.showShareDialog(shareRequest, new ActionListener() {
            @Override
            public void onAction() {

            }

            @Override
            public void onActionWithData(String localFile) {
                Uri uri = ShareUtils.getFileUri(localFile);
                sendUriToQq(uri);
            }
        });

        return true;
    }

    public void sendUriToQq(Uri uri) {
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("*/*");
        it.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        it.putExtra(Intent.EXTRA_STREAM, uri);

        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(it);
        } catch (Throwable e) {
            ShareLog.log(e.toString());
        }
    }

    /**
     * Uses the context parameter, not the field, for both the flag check and the launch.
     */
    public void sendVideoToQq(Context context, Uri uri) {
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("video/*");
        it.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        it.putExtra(Intent.EXTRA_STREAM, uri);

        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(it);
        } catch (Throwable e) {
            ShareLog.log(e.toString());
        }
    }

    /**
     * targetUrl is checked before title, so a request missing both records 10022. An http image
     * URL goes under imageUrl, and any other non-empty value goes under imageLocalUrl.
     */
    public final boolean shareToQqRequest(ShareContent2 shareRequest) {
        if (TextUtils.isEmpty(shareRequest.targetUrl)) {
            lastErrorCode = 10022;
            return false;
        }

        if (TextUtils.isEmpty(shareRequest.title)) {
            lastErrorCode = 10021;
            return false;
        }

        Bundle params = new Bundle();

        params.putString("title", shareRequest.title);

        if (!TextUtils.isEmpty(shareRequest.description)) {
            params.putString("summary", shareRequest.description);
        }

        if (!TextUtils.isEmpty(shareRequest.imageUrl)) {
            if (ShareUtils.isHttpUrl(shareRequest.imageUrl)) {
                params.putString("imageUrl", shareRequest.imageUrl);
            } else {
                params.putString("imageLocalUrl", shareRequest.imageUrl);
            }
        }

        String appName = ShareUtils.getAppLabel(context);

        params.putString("appName", TextUtils.isEmpty(appName) ? context.getString(R.string.app_name) : appName);
        params.putString("targetUrl", shareRequest.targetUrl);

        // Prefers the top activity. With none, context must be an Activity; otherwise the cast
        // fails, is logged, and false is returned so that share() finishes the request.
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
}
