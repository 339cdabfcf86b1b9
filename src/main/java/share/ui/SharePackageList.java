/*
 * Decrypts rawJson with ShareUtils.decryptDes, parses it as a JSON array of package entries and
 * returns them as ShareAppInfo items sorted by descending priority. Only a fully parsed list is
 * stored in cachedItems, and after that any change to rawJson is ignored. Empty input or any
 * failure returns a list without caching it, so the next call tries again.
 */
package share.ui;

import share.model.ShareAppInfo;

import app.share.support.ShareUtils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 打包配置管理，延迟加载
 */
public class SharePackageList {

    public String rawJson;

    public List<ShareAppInfo> cachedItems;


    public List<ShareAppInfo> getPackageItems() {
        if (cachedItems != null) {
            return cachedItems;
        }
        String rawJson = this.rawJson;
        List<ShareAppInfo> packages;
        // Collections.emptyList is immutable, so callers must not add to the list returned here.
        if (TextUtils.isEmpty(rawJson)) {
            packages = Collections.emptyList();
        } else {
            packages = new ArrayList<>();
            byte[] data = null;
            String decryptJson = null;
            try {
                data = rawJson.getBytes("UTF-8");
                decryptJson = ShareUtils.decryptDes(data);
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (!TextUtils.isEmpty(decryptJson)) {
                try {
                    JSONArray array = new JSONArray(decryptJson);
                    for (int i = 0; i < array.length(); i++) {
                        // Non-object entries are skipped. A missing pkg or key becomes "" and a
                        // missing priority becomes 0.
                        JSONObject packageInfo = array.optJSONObject(i);
                        if (packageInfo != null) {
                            ShareAppInfo appInfo = new ShareAppInfo();
                            appInfo.pkg = packageInfo.optString("pkg");
                            appInfo.key = packageInfo.optString("key");
                            appInfo.priority = packageInfo.optInt("priority");
                            packages.add(appInfo);
                        }
                    }
                    Collections.sort(packages, new PriorityComparator(this));
                    cachedItems = packages;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return packages;
    }


    public SharePackageList() {
    }

    public static class InstanceHolder {
        public static SharePackageList instance = new SharePackageList();
    }
}
