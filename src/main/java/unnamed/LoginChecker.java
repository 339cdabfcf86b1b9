/*
 * Two shared Boolean suppliers. loginTask asks the ILoginService found through ServiceLocator
 * whether the user is logged in, using the application context. devTask reports whether the device
 * runs API level 23 (M) or lower.
 */
package unnamed;

import android.os.Build;

import app.base.BaseApplication;

import app.service.locator.ServiceLocator;

import com.fenrozo.commonbusiness.service.account.login.ILoginService;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class LoginChecker extends Lambda implements Function0 {
    public static final LoginChecker devTask = new LoginChecker(1);
    public static final LoginChecker loginTask = new LoginChecker(0);
    public final int kind;

    public LoginChecker(int i) {
        super(0);
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        if (i != 0) {
            boolean z = true;
            if (i == 1) {
                // On API 23, z stays true and the result is true. On API 24 or higher, z becomes
                // false.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    z = false;
                }
                return Boolean.valueOf(z);
            }
            throw null;
        }
        return Boolean.valueOf(ServiceLocator.getService(ILoginService.class).isLogin(BaseApplication.Companion.getAppContext()));
    }
}
