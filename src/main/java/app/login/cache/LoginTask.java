/*
 * Persists a LoginInfo as a background task. The task tags the source by login type, then gives
 * the shared LoginDatabase a LoginInfoCacheWriter that shares this task's Outcome. onPostExecute
 * turns that Outcome into a success or failure call on the listener.
 */
package app.login.cache;

import app.common.ResultCallback;
import app.login.cache.LoginStatus.Outcome;
import app.login.cache.task.BaseTask;
import app.login.cache.listener.TaskListener;
import app.login.cache.db.LoginDatabase;
import app.login.cache.model.LoginInfo;

/** 持久化登录信息 */
public final class LoginTask extends BaseTask {
    public final LoginInfo loginInfo;
    public final TaskListener listener;

    public LoginTask(LoginInfo loginInfo, TaskListener listener) {
        this.loginInfo = loginInfo;
        this.listener = listener;
    }

    @Override
    public Object runInBackground() {
        Outcome ret;
        // A null record fails with -6 and never touches the database.
        if (loginInfo == null) {
            ret = new Outcome(-6, "登录数据为空");
        } else {
            // Only types 1 and 7 get a source tag; all other types keep whatever source they had.
            if (loginInfo.type == 1) {
                loginInfo.setSource("one_key");
            } else if (loginInfo.type == 7) {
                loginInfo.setSource("latest_one_key");
            }
            // The Outcome starts as success (0) and is changed only if the writer records -1 or
            // -2.
            ret = new Outcome(0, null);
            LoginDatabase db = LoginDatabase.Holder.INSTANCE;
            db.execute(new LoginInfoCacheWriter(this, db, loginInfo.type, loginInfo.info, loginInfo.uid, ret));
        }
        return ret;
    }

    @Override
    public void onPostExecute(Object result) {
        Outcome outcome = (Outcome) result;
        if (null != listener) {
            // The listener must implement ResultCallback; otherwise the cast throws
            // ClassCastException.
            if (outcome.code != 0) {
                ((ResultCallback) listener).onFailure(outcome.code, outcome.message);
            } else {
                ((ResultCallback) listener).onSuccess();
            }
        }
    }
}
