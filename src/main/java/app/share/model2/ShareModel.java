/*
 * Holds one share's data in public, directly assigned fields: the activity, the request, option
 * and config objects, URLs, a title and extra JSON. isEnabled overrides the enabled field, because
 * it reports true whenever the ShareController instance is locked.
 */
package app.share.model2;

import app.share.config.ShareConfig;
import app.share.config.ShareOptions;
import shareapi.model.ShareContent2;
import app.share.panel.ShareDialogApi;
import share.ui.ShareController;

import android.app.Activity;

import org.json.JSONObject;

public class ShareModel {
    public Activity myActivity;
    public ShareContent2 shareRequest;
    public ShareOptions qzoneRequest;
    public ShareConfig qqRequest;

    public String url;
    public boolean enabled;
    public String title;
    public JSONObject extras;
    public ShareDialogApi platformConfig;
    public String targetUrl;

    public String getTitle() {
        return title;
    }

    public boolean isEnabled(){
        if(ShareController.instance.locked)
            return true;
        return enabled;
    }

    public ShareModel(Builder builder){}
}
