package share.network.task;

import app.share.image.ShareNetworkImpl;
import app.share.support.ShareUtils;
import share.analytics.ShareAnalytics;
import share.core.ShareInfoCallbackImpl;
import app.share.panel.PresenterHolder;
import app.share.panel.ShareDetailDialog;
import app.share.panel.ShareDialogApi;
import app.share.panel.SharePanelPresenter;
import share.ui.ShareController;
import share.spi.ShareEventHandler;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.ug.sdk.share.impl.network.model.GetShareInfoResponse;
import com.bytedance.ug.sdk.share.impl.network.model.ShareInfo;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.json.JSONObject;

/**
 * Runnable that asks for share info for one panel and resource, then delivers the result on the
 * main thread to the panel presenter behind the callback. The request body holds the panel id, the
 * resource id and, when present, the extra info, and is POSTed only through a registered event
 * handler. A missing response, a nonzero status or a missing info list posts onFailure with the
 * status, or -1 when nothing was parsed. Otherwise the info items are added to the presenter, a
 * waiting panel is shown, and success is reported.
 */
public class ShareInfoTask implements Runnable {
    /**
     * Declares no methods; every call site casts to ShareInfoCallbackImpl, so any other
     * implementation throws ClassCastException.
     */
    public interface ShareInfoCallback {
    }

    public ShareInfoCallback mCallback;

    public String mShareId;

    public String mItemKey;

    public JSONObject mExtraInfo;

    public ShareInfoTask(String shareId, String itemKey, JSONObject extraInfo, ShareInfoCallback callback) {
        mCallback = callback;
        mShareId = shareId;
        mItemKey = itemKey;
        mExtraInfo = extraInfo;
    }

    @Override
    public void run() {
        // Results are posted through a main-looper handler, so presenter and dialog changes run on
        // the UI thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());

        try {
            String urlDomain = ShareUtils.buildShareUrl("/share_strategy/v1/info/");
            JSONObject bodyJson = new JSONObject();
            bodyJson.put("share_panel_id", mShareId);
            bodyJson.put("resource_id", mItemKey);
            if (mExtraInfo != null) {
                // The extra info is sent as a JSON string, not as a nested object.
                bodyJson.put("data", mExtraInfo.toString());
            }

            String url = ShareUtils.appendShareParams(urlDomain);

            ShareEventHandler eventHandler = ShareController.InstanceHolder.instance.eventHandler;
            // Stays null when no event handler is registered, so no request is sent.
            String response = null;
            if (eventHandler != null) {
                response = ((ShareNetworkImpl) eventHandler).post(20480, url, bodyJson);
            }
            // Gson returns null for a null or empty body, and the check below turns that into
            // onFailure(-1).
            final GetShareInfoResponse shareInfoResponse = new GsonBuilder().create().fromJson(response, GetShareInfoResponse.class);
            if (shareInfoResponse == null || shareInfoResponse.getStatus() != 0 || shareInfoResponse.getShareInfoList() == null) {
                // For example, status 3 gives onFailure(3), a status-0 reply without a list gives
                // onFailure(0), and an unparsed reply gives -1.
                final int finalErrorCode = shareInfoResponse != null ? shareInfoResponse.getStatus() : -1;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            ((ShareInfoCallbackImpl) mCallback).onFailure(finalErrorCode);
                        }
                    }
                });
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null && shareInfoResponse != null) {
                            List<ShareInfo> shareInfos = shareInfoResponse.getShareInfoList();
                            ShareDialogApi.ActionCallback panelController = ((ShareInfoCallbackImpl) mCallback).panelController;
                            if (panelController != null) {
                                PresenterHolder holder = (PresenterHolder) panelController;
                                // Cleared on this path just as in onFailure, so neither outcome
                                // leaves the presenter marked as requesting.
                                holder.presenter.requesting = false;
                                if (shareInfos != null) {
                                    for (ShareInfo info : shareInfos) {
                                        if (info != null) {
                                            // Null entries are skipped, and items are appended, so
                                            // info from earlier requests stays in the presenter's
                                            // list.
                                            holder.presenter.shareInfos.add(info);
                                        }
                                    }
                                }
                                // The dialog is dismissed and the panel shown only when it was
                                // waiting for this info; otherwise the info is just kept on the
                                // presenter.
                                if (holder.presenter.waitingForInfo) {
                                    ShareDialogApi loadingDialog = holder.presenter.loadingDialog;
                                    if (loadingDialog != null) {
                                        ((ShareDetailDialog) loadingDialog).dismiss();
                                    }
                                    SharePanelPresenter presenter = holder.presenter;
                                    presenter.showPanel(presenter.panelModel, true, presenter.panelCallback);
                                    // Reset after showing, so a later result does not show the
                                    // panel a second time.
                                    holder.presenter.waitingForInfo = false;
                                }
                            }
                            // Reported whenever the callback exists, even if it carries no panel
                            // controller.
                            ShareUtils.reportInfoRequest(true);
                            ShareAnalytics.reportInfoInterfaceRequest(true);
                        } else if (mCallback != null) {
                            ((ShareInfoCallbackImpl) mCallback).onFailure(-2);
                        }
                    }
                });
            }
        } catch (Throwable throwable) {
            // Any throwable, including JSON building or Gson parse errors, ends as onFailure(-1).
            // The throwable then goes to the event handler's checkResponseException, and its result is not
            // used.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        ((ShareInfoCallbackImpl) mCallback).onFailure(-1);
                    }
                }
            });
            ShareEventHandler eventHandler = ShareController.InstanceHolder.instance.eventHandler;
            if (eventHandler != null) {
                ((ShareNetworkImpl) eventHandler).checkResponseException(throwable);
            }
        }
    }
}
