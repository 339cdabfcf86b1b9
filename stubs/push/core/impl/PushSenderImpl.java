// Stand-in for the push SDK's token sender (nothing is sent: there is no push server).
package push.core.impl;

import push.core.api.ComponentProvider;
import push.core.api.PushSender;

public class PushSenderImpl implements PushSender {
    public final ComponentProvider provider;

    public PushSenderImpl(ComponentProvider provider) {
        this.provider = provider;
    }
}
