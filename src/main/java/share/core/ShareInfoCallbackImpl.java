/*
 * Failure half of the share-info request. ShareInfoTask calls onFailure on the main thread. It
 * clears the presenter's requesting flag and, if the panel was waiting on the info, dismisses the
 * loading dialog and shows the panel anyway. It then reports the failed request and a monitor
 * event.
 */
package share.core;

import app.share.support.ShareUtils;
import share.analytics.ShareAnalytics;
import share.network.task.ShareInfoTask;
import app.share.panel.PresenterHolder;
import app.share.panel.ShareDetailDialog;
import app.share.panel.ShareDialogApi;
import app.share.panel.SharePanelPresenter;

import org.json.JSONObject;

public class ShareInfoCallbackImpl implements ShareInfoTask.ShareInfoCallback
{
	public final ShareDialogApi.ActionCallback panelController;

	public ShareInfoCallbackImpl(ShareSdkManager shareReporter, ShareDialogApi.ActionCallback panelController) {
		this.panelController = panelController;
	}

	public void onFailure(int errorCode) {
		if (panelController != null) {
			// The controller must be a PresenterHolder; any other ActionCallback throws
			// ClassCastException here.
			PresenterHolder holder = (PresenterHolder) panelController;
			SharePanelPresenter presenter = holder.presenter;
			presenter.requesting = false;
			if (presenter.waitingForInfo) {
				ShareDialogApi loadingDialog = holder.presenter.loadingDialog;
				if (loadingDialog != null) {
					((ShareDetailDialog) loadingDialog).dismiss();
				}
				SharePanelPresenter panelPresenter = holder.presenter;
				// Uses the model and callback saved on the presenter, so the panel opens without
				// the share info.
				panelPresenter.showPanel(panelPresenter.panelModel, true, panelPresenter.panelCallback);
				// Cleared after showing, as on the success path, so one wait shows the panel once.
				holder.presenter.waitingForInfo = false;
			}
		}
		ShareUtils.reportInfoRequest(false);
		JSONObject params = new JSONObject();
		ShareAnalytics.addCommonParams(params);
		ShareUtils.monitorEvent("ug_sdk_share_info_interface_request", 1, null, params, null, null);
	}
}
