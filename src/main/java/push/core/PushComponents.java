/*
 * Keeps a process-wide singleton that lazily builds and caches the push components, creating each
 * at most once on first request. The static getters all go through the shared instance, so callers
 * get the same dispatcher, session provider and registrar every time. Lazy creation uses
 * double-checked locking on the instance monitor over volatile fields. The config and pushSettings
 * fields are read without null checks, so they must be set before the dispatcher, session
 * provider, registrar or aliases are requested.
 */
package push.core;

import java.util.Map;

import push.core.api.AliasStore;
import push.core.api.ComponentProvider;
import push.core.api.PushDispatcher;
import push.core.api.PushRegistry;
import push.core.api.PushSender;
import push.core.api.SessionProvider;
import push.core.common.CommonUtils;
import push.core.config.PushSettings;
import push.core.dispatch.DispatcherImpl;
import push.core.dispatch.NullDispatcher;
import push.core.impl.PushSenderImpl;
import push.core.impl.SessionProviderImpl;
import common.process.ProcessUtils;

public class PushComponents implements ComponentProvider {
    /**
     * Eagerly created shared instance that every static getter below reads from.
     */
    public static PushComponents instance = new PushComponents();
    public PushConfig config;
    public CommonUtils utils = new CommonUtils();
    public volatile AliasManager aliasManager;
    public volatile PushRegistrar pushRegistrar;
    public PushSettings pushSettings;
    public volatile SessionProvider sessionProvider;
    public volatile PushSender pushSender;
    public volatile PushDispatcher dispatcher;

    public static CommonUtils getUtils() {
        return instance.utils;
    }

    public static PushDispatcher getDispatcher() {
        return instance.initDispatcher();
    }

    public static SessionProvider getSessionProvider() {
        return instance.initSessionProvider();
    }

    public static PushRegistry getRegistrar() {
        return instance.initRegistrar();
    }

    @Override // push.core.api.ComponentProvider
    public Map<String, String> getAliases() {
        return this.pushSettings.getAliases();
    }

    public PushSender initSender() {
        // The unsynchronized first check keeps later calls lock-free, and the second check inside
        // the lock stops two threads that both saw null from each building a sender.
        if (this.pushSender == null) {
            synchronized (this) {
                if (this.pushSender == null) {
                    this.pushSender = new PushSenderImpl(this);
                }
            }
        }
        return this.pushSender;
    }

    public SessionProvider initSessionProvider() {
        if (this.sessionProvider == null) {
            synchronized (this) {
                if (this.sessionProvider == null) {
                    this.sessionProvider = new SessionProviderImpl(this.config);
                }
            }
        }
        return this.sessionProvider;
    }

    @Override // push.core.api.ComponentProvider
    public AliasStore getAliasManager() {
        if (this.aliasManager == null) {
            synchronized (this) {
                if (this.aliasManager == null) {
                    this.aliasManager = new AliasManager();
                }
            }
        }
        return this.aliasManager;
    }

    public PushDispatcher initDispatcher() {
        if (this.dispatcher == null) {
            synchronized (this) {
                if (this.dispatcher == null) {
                    // The choice is made once, so a dispatcher first built in a non-main process
                    // stays a NullDispatcher for the life of this instance.
                    if (ProcessUtils.isMainProcess(this.config.context)) {
                        this.dispatcher = new DispatcherImpl(this.config);
                    } else {
                        this.dispatcher = new NullDispatcher();
                    }
                }
            }
        }
        return this.dispatcher;
    }

    public PushRegistry initRegistrar() {
        if (this.pushRegistrar == null) {
            synchronized (this) {
                if (this.pushRegistrar == null) {
                    // The nested calls take the same monitor again, which Java locks allow, so the
                    // registrar shares the cached alias manager and session provider.
                    this.pushRegistrar = new PushRegistrar(getAliasManager(), initSessionProvider(), this.config);
                }
            }
        }
        return this.pushRegistrar;
    }
}
