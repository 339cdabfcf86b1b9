/*
 * Saves one login record to the login_info table and keeps the table within a size limit.
 * saveToCache first counts rows, then reads max_cache from the CacheConfig service, using 30 when
 * no config exists and 0 when the value is negative. Rows over that limit are removed one at a
 * time with deleteOldest. If a row matching the constructor's type, info and uid exists, it is
 * updated from the owner's LoginInfo. Otherwise a new row is inserted, and when the table is
 * already at the limit the oldest row is deleted first. Failures are written into the shared
 * Outcome, with -1 for update and -2 for insert.
 */
package app.login.cache;

import app.common.LoginContext;
import app.auth.chinamobile.config.CacheConfig;
import app.core.framework.common.service.manager.ServiceLocator;
import app.login.cache.LoginStatus.Outcome;
import app.login.cache.db.CacheOperation;
import app.login.cache.db.LoginDatabase;
import app.login.cache.model.LoginInfo;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import org.json.JSONObject;

import app.share.support.ShareUtils;

/** 写入登录信息缓存: 已存在则更新, 否则插入 */
public class LoginInfoCacheWriter implements CacheOperation {

    public final LoginTask owner;
    public final LoginDatabase db;
    public final int loginType;
    public final String info;
    public final long uid;
    public final Outcome result;

    public LoginInfoCacheWriter(LoginTask owner, LoginDatabase db, int type, String info, long uid, Outcome outcome) {
        this.owner = owner;
        this.db = db;
        loginType = type;
        this.info = info;
        this.uid = uid;
        result = outcome;
    }

    @Override
    public void saveToCache() {
        // 求数据库记录数, 如果超出限制, 则逐条清除多出的记录
        int recordCount = 0;
        if (db.isOpen()) {
            Cursor cursor = null;
            try {
                cursor = db.database.rawQuery("select count(*) from login_info", null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    if (cursor.getCount() > 0) {
                        recordCount = cursor.getInt(0);
                    }
                    cursor.close();
                    // Nulling the cursor after closing it stops the finally block from closing it
                    // a second time.
                    cursor = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            // With a closed database the count is -1, which can never be over or equal to the
            // limit, so neither trimming nor the pre-insert delete runs.
            recordCount = -1;
        }
        LoginContext context = (LoginContext) ServiceLocator.getService(CacheConfig.class);
        JSONObject config = context.getConfig();
        int max_cache = 30;
        if (config != null) {
            max_cache = config.optInt("max_cache", 30);
        }
        if (max_cache < 0) {
            max_cache = 0;
        }
        // Example: 35 rows with max_cache 30 gives diff 5, so five oldest rows are deleted and the
        // count becomes 30.
        if (recordCount > max_cache) {
            final int diff = recordCount - max_cache;
            for (int i = 0; i < diff; i++) {
                db.deleteOldest();
            }
            recordCount = max_cache;
        }

        // 先查询, 没有则插入, 有则更新数据
        boolean exist = db.query(loginType, info, uid) != null;
        if (exist) {
            LoginInfo loginInfo = owner.loginInfo;
            boolean updated = false;
            // An update needs an open database, a valid type, non-empty info and a positive uid,
            // because these three columns form the WHERE key.
            if (db.isOpen() && ShareUtils.isValidType(loginInfo.type)) {
                if (loginInfo.info != null && loginInfo.info.length() != 0 && loginInfo.uid > 0L) {
                    ContentValues values = new ContentValues();
                    // Only set or non-empty fields are put, so blank values never overwrite
                    // columns already stored.
                    if (loginInfo.time > 0L) {
                        values.put("time", Long.valueOf(loginInfo.time));
                    }
                    if (ShareUtils.isValidType(loginInfo.type)) {
                        values.put("type", Integer.valueOf(loginInfo.type));
                    }
                    if (!TextUtils.isEmpty(loginInfo.info)) {
                        values.put("info", loginInfo.info);
                    }
                    if (loginInfo.uid > 0L) {
                        values.put("uid", Long.valueOf(loginInfo.uid));
                    }
                    if (!TextUtils.isEmpty(loginInfo.avatarUrl)) {
                        values.put("avatar_url", loginInfo.avatarUrl);
                    }
                    if (!TextUtils.isEmpty(loginInfo.screenName)) {
                        values.put("screen_name", loginInfo.screenName);
                    }
                    if (!TextUtils.isEmpty(loginInfo.platformAvatarUrl)) {
                        values.put("platform_avatar_url", loginInfo.platformAvatarUrl);
                    }
                    if (!TextUtils.isEmpty(loginInfo.platformScreenName)) {
                        values.put("platform_screen_name", loginInfo.platformScreenName);
                    }
                    String[] whereArgs = {String.valueOf(loginInfo.type), loginInfo.info, String.valueOf(loginInfo.uid)};
                    // update returns the number of rows changed; zero counts as a failure.
                    if (db.database.update("login_info", values, "type = ? and info = ? and uid = ?", whereArgs) != 0) {
                        updated = true;
                    }
                }
            }
            if (!updated) {
                result.code = -1;
                result.message = "数据更新失败或者没有此数据";
            }
        } else if (recordCount == max_cache) {
            db.deleteOldest();
            if (!db.insert(owner.loginInfo)) {
                result.code = -2;
                result.message = "数据插入失败";
            }
        } else {
            if (!db.insert(owner.loginInfo)) {
                result.code = -2;
                result.message = "数据插入失败";
            }
        }
    }

    /**
     * Intentionally empty; all work and result reporting happen in saveToCache.
     */
    @Override
    public void onComplete() {
    }
}
