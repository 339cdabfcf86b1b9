// Stand-in for the APM SDK's IEnsure service: reports states that should not happen (found through
// the service locator; the app may register none).
package com.bytedance.services.apm.api;

public interface IEnsure {
    boolean ensureNotReachHere(String message);

    boolean ensureNotReachHere(Throwable throwable, String message);

    void reportLogException(Throwable throwable);
}
