// Stand-in for the push SDK's user info provider: the signed-in user's id, asked of the app's
// login service (empty when no one is signed in).
package sdk.base.app.account.info;

import app.service.locator.ServiceLocator;
import com.fenrozo.commonbusiness.service.account.login.ILoginService;
import sdk.base.app.context.AppContextHolder;

public final class UserInfoProvider {
    private UserInfoProvider() {
    }

    public static UserInfo getUserInfo() {
        Long id = AppContextHolder.context == null ? null
                : ServiceLocator.getService(ILoginService.class).getUserId(AppContextHolder.context);
        return new UserInfo(id == null || id == 0L ? "" : String.valueOf(id));
    }

    public static final class UserInfo {
        private final String userId;

        UserInfo(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }
}
