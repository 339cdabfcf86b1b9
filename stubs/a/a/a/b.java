// Stand-in for the account SDK's host configuration interface (obfuscated name as the app imports it):
// context, network hook, security host and three switches.
package a.a.a;

import android.content.Context;

public interface b {
    Context a();

    a.c.v.a.c b();

    String c();

    boolean d();

    boolean e();

    boolean f();
}
