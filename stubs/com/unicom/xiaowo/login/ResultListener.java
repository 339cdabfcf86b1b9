// Stand-in for the China Unicom one-key sign-in SDK's result callback.
package com.unicom.xiaowo.login;

public interface ResultListener {
    void onResult(String result);
}
