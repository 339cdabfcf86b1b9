/*
 * Supplies fixed configuration values: the application context held by ContextHolder, a new empty
 * a.c.v.a.c for b(), a fixed service host string, and three fixed boolean flags.
 */
package account.logout;

import account.login.helper.ContextHolder;

import android.content.Context;

public class AppConfigImpl implements a.a.a.b {

    @Override
    public Context a() {
        return ContextHolder.appContext;
    }

    @Override
    public a.c.v.a.c b() {
        return new a.c.v.a.c() {
        };
    }

    @Override
    public String c() {
        return "security.service.example";
    }

    @Override
    public boolean d() {
        return true;
    }

    @Override
    public boolean e() {
        return false;
    }

    @Override
    public boolean f() {
        return true;
    }
}
