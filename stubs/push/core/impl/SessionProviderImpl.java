// Stand-in for the push SDK's session provider.
package push.core.impl;

import push.core.PushConfig;
import push.core.api.SessionProvider;

public class SessionProviderImpl implements SessionProvider {
    public final PushConfig config;

    public SessionProviderImpl(PushConfig config) {
        this.config = config;
    }
}
