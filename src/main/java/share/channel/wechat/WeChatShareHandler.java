/*
 * Implements ShareAvailability for WeChat on top of the WeChat open SDK. The constructor registers
 * an IWXAPI under the app id held by ShareController. share() then checks the API, the context and
 * the content, picks the chat or timeline scene from the channel, and dispatches on the content
 * type to one share* method. Each of those methods checks the fields it needs, wraps a
 * WXMediaMessage in a SendMessageToWX.Req and passes it to a WeixinSender chosen by the share
 * mode, often from an image-loading or dialog callback. Failures are kept in the shared errorCode
 * field and reported through shareContent.onError().
 */
package share.channel.wechat;

import shareapi.channel.ShareChannel;
import shareapi.model.ShareContent2;
import app.lib.share.sdk.main.api.model.ShareExtra;
import app.lib.share.sdk.main.api.model.ShareMode;
import app.share.weixin.image.BitmapCallback;
import app.share.weixin.model.WeixinAppInfo;
import app.share.weixin.sender.WeixinSender;
import share.action.ImageShareCallback;
import share.action.ImageShareHelper;
import share.action.VideoShareHandler;
import share.action.ShareDialogController;
import share.callback.ActionListener;
import share.callback.EmptyCallback;
import share.callback.ErrorCallback;
import share.ui.ShareController;
import app.share.guide.ShareAvailability;
import share.util.ShareLog;
import app.share.support.ShareUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;

/**
 * WeChat share channel.
 * 微信分享.
 */
public class WeChatShareHandler implements ShareAvailability {
    /**
     * Used to create the API and passed to every sender; share() records 10012 when it is null.
     */
    public Context context;

    /**
     * Stays null when no app id is configured or when registerApp fails; isWxInstalled then
     * reports false.
     */
    public IWXAPI api;

    /**
     * The session or timeline scene chosen by share() before any share* method runs. Async
     * callbacks read this field when they fire, so a later share() call on the same instance
     * changes the scene they send with.
     */
    public int scene;

    /**
     * Holds the last failure code, overwritten by each failing check. 10014 is both the initial
     * value and the value set when the default case finds no usable content.
     */
    public int errorCode = 10014;

    public WeChatShareHandler(Context context) {
        this.context = context;
        // An empty app id skips API creation, which leaves api null.
        String appId = ShareController.InstanceHolder.instance.getWechat();
        if (! TextUtils.isEmpty(appId)) {
            api = WXAPIFactory.createWXAPI(this.context, appId, true);
            // A failed registration discards the API, so later calls treat WeChat as unavailable.
            if (! api.registerApp(appId)) {
                api = null;
            }
        }
    }

    @Override
    public boolean isWxInstalled() {
        return api == null ? false : api.isWXAppInstalled();
    }

    /**
     * Checks in order that the API is present and WeChat is installed, that the context is set,
     * and that content is given, recording 10011, 10012 or 10013. A true result means the chosen
     * method accepted the content. Failures that happen after that go through fail().
     */
    @Override
    public boolean share(final ShareContent2 shareContent) {
        boolean rst = false;
        if (! isWxInstalled()) {
            errorCode = 10011;
        } else if (context == null) {
            errorCode = 10012;
        } else if (shareContent == null) {
            errorCode = 10013;
        } else {
            // 分享到朋友or朋友圈
            scene = (shareContent.channel == ShareChannel.WX) ? SendMessageToWX.Req.WXSceneSession :
                            SendMessageToWX.Req.WXSceneTimeline;
            // The scene above is the chat session only for ShareChannel.WX; every other channel
            // gets the timeline. Each case below checks only its own type's fields.
            switch (shareContent.type) {
                case WEBPAGE:
                    rst = shareWebpage(shareContent);
                    break;
                case TEXT:
                    rst = shareText(shareContent);
                    break;
                case IMAGE:
                    rst = shareImage(shareContent);
                    break;
                case FILE:
                    // FILE is rejected here. shareFile is reached only through the remote-url
                    // dialog.
                    errorCode = 10030;
                    break;
                case VIDEO:
                    // Video is sent only to chats; for any other channel the code records 10060.
                    if (shareContent.channel == ShareChannel.WX) {
                        rst = shareVideo(shareContent);
                    } else {
                        errorCode = 10060;
                    }
                    break;
                case SHARE_MULTI_IMAGE:
                    // 处理远程链接的情况(remoteUrl不为空的时候)
                    rst = shareWithRemoteUrl(shareContent);
                    break;
                case MINI_PROGRAM:
                    rst = shareMiniProgram(shareContent);
                    break;
                // Tries each method in order and stops at the first one that accepts the content.
                // For example, content with both webpageUrl and text is always sent as a webpage.
                // Unlike the VIDEO case, video is tried here for any channel. If every attempt
                // fails, their codes are replaced by 10014.
                default:
                    // 依次尝试各种分享方式
                    if (! (shareWebpage(shareContent) || shareText(shareContent) || shareImage(shareContent)
                                  || shareVideo(shareContent) || shareWithRemoteUrl(shareContent) ||
                                  shareMiniProgram(shareContent))) {
                        errorCode = 10014;
                    } else {
                        rst = true;
                    }
            } // end switch.
        }

        // Reports only rejections made on this call; a null content has nowhere to report.
        if (! rst && shareContent != null) {
            shareContent.onError();
        }
        return rst;
    }

    /**
     * Sends a local file with the content's title, always to the chat session whatever the scene
     * field holds. Its path comes from the remote-url dialog.
     */
    public void shareFile(final ShareContent2 shareContent, String filePath) {
        WXFileObject fileObj = new WXFileObject(filePath);
        final WXMediaMessage mediaMessage = new WXMediaMessage(fileObj);
        // 设置标题
        mediaMessage.title = shareContent.title;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds is the transaction id, as in every request built in
        // this class.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // 调SDK发送
        WeixinSender sender = ShareUtils.createChannel(shareContent.mode);
        // The sender is chosen from the share mode. Every send path in this class calls it with
        // the same four arguments.
        sender.send(context, api, shareContent, req);
    }

    /**
     * Used by callbacks that run after a share* method has already returned true, so the failure
     * still reaches onError.
     */
    public void fail(int errorCode, ShareContent2 shareContent) {
        this.errorCode = errorCode;
        shareContent.onError();
    }

    /**
     * Needs remoteUrl (10071) and title (10072). It returns true as soon as the dialog is
     * requested; the file is sent later, once the dialog hands back a local path.
     */
    public final boolean shareWithRemoteUrl(final ShareContent2 shareContent) {
        if (TextUtils.isEmpty(shareContent.remoteUrl)) {
            errorCode = 10071;
            return false;
        }

        if (TextUtils.isEmpty(shareContent.title)) {
            errorCode = 10072;
            return false;
        }

        ShareDialogController.InstanceHolder.instance.showShareDialog(shareContent, new ActionListener() {
            // A plain action with no data sends nothing.
            @Override
            public void onAction() {

            }

            @Override
            public void onActionWithData(String localPath) {
                shareFile(shareContent, localPath);
            }
        });

        return true;
    }

    /**
     * Needs non-empty text (10041). The same text fills the text object and the message
     * description, and is sent to the scene chosen in share().
     */
    public final boolean shareText(final ShareContent2 shareContent) {
        if (TextUtils.isEmpty(shareContent.text)) {
            errorCode = 10041;
            return false;
        }

        WXTextObject textObj = new WXTextObject();
        textObj.text = shareContent.text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = shareContent.text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        // 调SDK发送
        WeixinSender sender = ShareUtils.createChannel(shareContent.mode);
        sender.send(context, api, shareContent, req);
        return true;
    }

    /**
     * Returns the longest prefix whose String.getBytes() length (UTF-8, the Android default
     * charset) fits in maxBytes; null or empty text and non-positive limits give the empty string.
     * It halves the char count until the prefix fits, then walks forward up to double that count,
     * and keeps one char less than where the walk stopped.
     */
    public static String truncateUtf8(String text, int maxBytes) {
        if (TextUtils.isEmpty(text) || maxBytes <= 0) {
            return "";
        }
        int bytes = text.getBytes().length;
        if (bytes <= maxBytes) {
            return text;
        }
        int maxCharLength = text.length();
        // Example: 12 ASCII chars with maxBytes 10. 12 bytes is too many, so the count halves to 6
        // (6 bytes) and this loop ends.
        while (bytes > maxBytes) {
            maxCharLength /= 2;
            bytes = text.substring(0, maxCharLength).getBytes().length;
        }
        // In the example, counts 6 to 10 fit and 11 is over the limit, so the walk breaks at 11
        // and 10 chars are returned. If no count breaks the loop, it exits at the doubled bound
        // and the result is one char shorter than that bound.
        for (int maxCharLength2 = maxCharLength * 2; maxCharLength < maxCharLength2; maxCharLength++) {
            if (text.substring(0, maxCharLength).getBytes().length > maxBytes) {
                break;
            }
        }
        // A count halved down to 0 returns the empty string through this max. For example, a
        // single 3-byte char with maxBytes 2 halves from 1 to 0 and gives "".
        return text.substring(0, Math.max(0, maxCharLength - 1));
    }

    /**
     * Needs webpageUrl (10022) and text (10021). The text becomes the title, limited to 500 bytes;
     * the description is limited to 1000 bytes and set only if the truncated value is non-empty.
     * With a bitmap or image path, sending waits for the thumbnail bytes; otherwise the request
     * goes out at once with no thumbnail.
     */
    public final boolean shareWebpage(final ShareContent2 shareContent) {
        if (TextUtils.isEmpty(shareContent.webpageUrl)) {
            errorCode = 10022;
            return false;
        } else if (TextUtils.isEmpty(shareContent.text)) {
            errorCode = 10021;
            return false;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareContent.webpageUrl;
        final WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = truncateUtf8(shareContent.text, 500);
        if (! TextUtils.isEmpty(shareContent.description)) {
            String description = truncateUtf8(shareContent.description, 1000);
            if (! TextUtils.isEmpty(description)) {
                message.description = description;
            }
        }

        if (shareContent.bitmap != null || ! TextUtils.isEmpty(shareContent.imagePath)) {
            BitmapCallback bitmapCallback = new BitmapCallback() {
                // Builds and sends the request only once the loader delivers bytes, reading the
                // scene field at that moment.
                @Override
                public void onBytes(byte[] bytes) {
                    message.thumbData = bytes;
                    // 调SDK发送
                    SendMessageToWX.Req sendReq = new SendMessageToWX.Req();
                    sendReq.transaction = String.valueOf(System.currentTimeMillis());
                    sendReq.scene = scene;
                    sendReq.message = message;
                    WeixinSender sender = ShareUtils.createChannel(shareContent.mode);
                    sender.send(context, api, shareContent, sendReq);
                }
            };

            // The third loadShareImage argument is false only for the two component modes.
            ShareMode shareMode = shareContent.mode;
            // 加载缩略图后发送
            ShareUtils.loadShareImage(shareContent, bitmapCallback,
                    shareMode != ShareMode.SHARE_WITH_COMPONENT && shareMode != ShareMode.SHARE_WITH_COMPONET_OPTIMIZE, false);
        } else {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.scene = scene;
            req.message = message;
            // 调SDK发送
            WeixinSender sender = ShareUtils.createChannel(shareContent.mode);
            sender.send(context, api, shareContent, req);
        }

        // True means the request was sent, or is waiting on the thumbnail load.
        return true;
    }

    /**
     * Needs a bitmap or image path (10051). A path that ImageShareHelper flags as restricted is
     * sent directly as WXImageObject.imagePath. All other input becomes a Bitmap that goes through
     * imageCallback. Returns true once the input check passes, whatever the callback does later.
     */
    public final boolean shareImage(final ShareContent2 shareContent) {
        if (shareContent.bitmap == null && TextUtils.isEmpty(shareContent.imagePath)) {
            errorCode = 10051;
            return false;
        }

        final ImageShareHelper imageShareHelper = new ImageShareHelper();
        if (!TextUtils.isEmpty(shareContent.imagePath) && imageShareHelper.isRestrictedUrl(shareContent.imagePath)) {
            WXImageObject imageObject = new WXImageObject();
            WXMediaMessage message = new WXMediaMessage(imageObject);
            imageObject.imagePath = shareContent.imagePath;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.scene = scene;
            req.message = message;
            // 调SDK发送
            WeixinSender sender = ShareUtils.createChannel(shareContent.mode);
            sender.send(context, api, shareContent, req);
            return true;
        }

        // 保持统一的处理入口(最终统一转成BitMap来处理)
        final EmptyCallback imageCallback = new EmptyCallback() {
            @Override
            public void onEmpty() {

            }

            // A null or recycled bitmap ends in fail(10052). Otherwise the full image is
            // compressed by compressToSize with limit 500, and a separate thumbnail is made by
            // compressForShare.
            @Override
            public void onBitmap(Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    WXImageObject imageObject = new WXImageObject();
                    // 压缩
                    imageObject.imageData = ShareUtils.compressToSize(bitmap, 500);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    WXMediaMessage message = new WXMediaMessage(imageObject);
                    // 缩略图
                    message.thumbData = ShareUtils.compressForShare(bitmap, false);
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.scene = scene;
                    req.message = message;
                    // 调SDK发送
                    WeixinSender sender = ShareUtils.createChannel(shareContent.mode);
                    sender.send(context, api, shareContent, req);
                } else {
                    fail(10052, shareContent);
                }
            }
        };

        // Image loading needs the top activity; when there is none, nothing is sent and no error
        // is reported.
        final Activity topActivity = ShareController.InstanceHolder.instance.getTopActivity();
        if (topActivity != null) {
            final String path = shareContent.imagePath;
            if (TextUtils.isEmpty(path)) {
                // With no path, the in-memory bitmap goes straight to the callback on the calling
                // thread.
                if (shareContent.bitmap != null) {
                    imageCallback.onBitmap(shareContent.bitmap);
                }
            } else {
                // A restricted path is read and decoded from the file system here. If the file is
                // missing or decoding fails, the callback is never called.
                if (imageShareHelper.isRestrictedUrl(path)) {
                    Bitmap bitmap = null;
                    File file = new File(path);
                    if (file.exists()) {
                        try {
                            if (file.exists()) {
                                FileInputStream inputStream = null;
                                try {
                                    inputStream = new FileInputStream(file);
                                    bitmap = BitmapFactory.decodeStream(inputStream);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        inputStream.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (bitmap != null) {
                        imageCallback.onBitmap(bitmap);
                    }
                } else {
                    // Other paths go through the ShareController image loader, which reports back
                    // through ImageShareCallback.
                    ShareController.InstanceHolder.instance.loadImage(path,
                            new ImageShareCallback(imageShareHelper, imageCallback, shareContent, topActivity));
                }
            }
        }
        return true;
    }

    /**
     * Needs a token (10061) and hands the video flow to VideoShareHandler. The string passed to
     * onErrorWithMessage is turned into a file Uri and sent to WeChat through an explicit intent;
     * a plain onError does nothing.
     */
    public final boolean shareVideo(final ShareContent2 shareContent) {
        if (TextUtils.isEmpty(shareContent.token)) {
            errorCode = 10061;
            return false;
        }
        new VideoShareHandler().showVideoShare(shareContent, new ErrorCallback() {
            @Override
            public void onErrorWithMessage(String errorMsg) {
                sendVideoIntent(context, ShareUtils.getFileUri(errorMsg));
            }

            @Override
            public void onError() {
            }
        });
        return true;
    }

    /**
     * Checks in this order, and records the matching code on the first failure: extra.data is a
     * WeixinAppInfo (10080), its appId is non-empty (10084), webpageUrl is set (10083), text is
     * set (10081), and a bitmap or image path exists (10082). The appId goes into userName, and
     * packageName goes into path when it is non-empty.
     */
    public final boolean shareMiniProgram(final ShareContent2 shareContent) {
        ShareExtra extra = shareContent.extra;
        if (extra == null || extra.data == null || !(extra.data instanceof WeixinAppInfo)) {
            errorCode = 10080;
            return false;
        }

        final WeixinAppInfo appInfo = (WeixinAppInfo) extra.data;
        String appId = appInfo.appId;

        if (TextUtils.isEmpty(appId)) {
            errorCode = 10084;
            return false;
        }

        if (TextUtils.isEmpty(shareContent.webpageUrl)) {
            errorCode = 10083;
            return false;
        }

        if (TextUtils.isEmpty(shareContent.text)) {
            errorCode = 10081;
            return false;
        }

        if (TextUtils.isEmpty(shareContent.imagePath) && shareContent.bitmap == null) {
            errorCode = 10082;
            return false;
        }

        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
        miniProgramObject.webpageUrl = shareContent.webpageUrl;
        //0正式版, 1测试版, 2体验版
        miniProgramObject.miniprogramType = 0;
        miniProgramObject.userName = appId;
        String shareToMiniProgramPath = appInfo.packageName;
        if (!TextUtils.isEmpty(shareToMiniProgramPath)) {
            miniProgramObject.path = shareToMiniProgramPath;
        }

        final WXMediaMessage message = new WXMediaMessage(miniProgramObject);
        message.title = shareContent.text;

        if (!TextUtils.isEmpty(shareContent.description)) {
            message.description = shareContent.description;
        }

        if (shareContent.bitmap == null && TextUtils.isEmpty(shareContent.imagePath)) {
            return false;
        }

        BitmapCallback bitmapCallback = new BitmapCallback() {
            @Override
            public void onBytes(byte[] bytes) {
                // A failed thumbnail load is reported through fail(), because this method has
                // already returned true.
                if (bytes == null) {
                    fail(10082, shareContent);
                    return;
                }
                message.thumbData = bytes;
                // 调SDK发送
                SendMessageToWX.Req sendReq = new SendMessageToWX.Req();
                sendReq.transaction = String.valueOf(System.currentTimeMillis());
                sendReq.message = message;
                //目前只支持会话
                sendReq.scene = SendMessageToWX.Req.WXSceneSession;
                WeixinSender sender = ShareUtils.createChannel(shareContent.mode);
                sender.send(context, api, shareContent, sendReq);
            }
        };

        // Both flags are true here; the request is sent only from the callback.
        ShareUtils.loadShareImage(shareContent, bitmapCallback, true, true);
        return true;
    }

    /**
     * Starts WeChat's share activity with an ACTION_SEND video intent that carries the Uri as
     * EXTRA_STREAM.
     */
    public void sendVideoIntent(final Context context, final Uri uri) {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Any failure to start the activity, such as ActivityNotFoundException when WeChat is
        // absent, is only logged.
        try {
            context.startActivity(shareIntent);
        } catch (Throwable t) {
            ShareLog.logError(t.toString());
        }
    }
}
