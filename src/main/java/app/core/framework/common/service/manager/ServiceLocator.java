/*
 * Resolves one shared instance per service class and caches it in instances. getService first
 * checks the cache, then under a lock tries a one-shot registered Provider, then the few classes
 * it builds in directly, and finally a generated proxy named after the class; each hit is stored
 * through putService. putService also fires, once, any Callback waiting in callbacks for that
 * class. When every step fails, getService returns null and caches nothing, so the next call runs
 * the whole search again.
 */
package app.core.framework.common.service.manager;

import com.bytedance.news.common.service.manager.IServiceProxy;
import com.bytedance.news.common.settings.SettingsConfigProvider;
import com.bytedance.sdk.bridge.api.BridgeService;
import com.fenrozo.commonbusiness.settings.service.SettingsConfigProviderImpl;
import com.service.middleware.applog.ApplogService;
import com.ss.android.common.applog.ApplogServiceImpl;

import java.util.concurrent.ConcurrentHashMap;

public class ServiceLocator {
   public static final ConcurrentHashMap<Class, Object> instances = new ConcurrentHashMap();
   public static final ConcurrentHashMap<Class, Provider<?>> providers = new ConcurrentHashMap();
   public static final ConcurrentHashMap<Class, Callback> callbacks = new ConcurrentHashMap();

   public static <T> T getService(Class<T> serviceClass) {
      Object service = instances.get(serviceClass);
      if (service == null) {
         // Locking on the class object serialises creation per service, and the repeat lookup
         // below stops a thread that waited here from building a second instance.
         synchronized(serviceClass) {
            Object cached = instances.get(serviceClass);
            if (cached != null) {
               return (T)cached;
            }
            Provider<?> provider = providers.get(serviceClass);
            if (provider != null) {
               Object provided = provider.get();
               // The provider is dropped after its single call, even when it returns null, so
               // later lookups go straight to the built-in and proxy steps.
               providers.remove(serviceClass);
               if (provided != null) {
                  putService(serviceClass, (T)provided);
                  return (T)provided;
               }
            }

            Object builtIn;
            if (serviceClass == SettingsConfigProvider.class) {
               builtIn = new SettingsConfigProviderImpl();
            } else if (serviceClass == BridgeService.class) {
               // named, not imported: the web part's bridge may not be in the build yet
               builtIn = newInstanceOrNull("com.fenrozo.commonbusiness.web.wrapper.JsBridgeWrapper");
            } else if (serviceClass == ApplogService.class) {
               builtIn = new ApplogServiceImpl();
            } else {
               builtIn = null;
            }

            if (builtIn != null) {
               putService(serviceClass, (T)builtIn);
               return (T)builtIn;
            }

            // fall back to a generated proxy class named after the service interface
            String proxyName = String.format("%s__ServiceProxy", serviceClass.getName());
            try {
               Object proxy = Class.forName(proxyName).newInstance();
               if (proxy instanceof IServiceProxy) {
                  service = ((IServiceProxy)proxy).newInstance();
               } else {
                  service = null;
               }
            } catch (Exception e) {
               service = null;
            }

            if (service != null) {
               putService(serviceClass, (T)service);
               return (T)service;
            }
         }
      }

      return (T)service;
   }

   public static <T> void putService(Class<T> serviceClass, T service) {
      instances.put(serviceClass, service);
      // The callback runs on the caller's thread right after the instance is stored, then is
      // removed so it fires only once.
      Callback callback = callbacks.get(serviceClass);
      if (callback != null) {
         callback.accept(service);
         callbacks.remove(serviceClass);
      }

   }

   private static Object newInstanceOrNull(String className) {
      try {
         return Class.forName(className).newInstance();
      } catch (Exception | LinkageError e) {
         return null;
      }
   }
}
