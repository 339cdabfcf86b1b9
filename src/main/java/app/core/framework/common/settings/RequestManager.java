/*
 * Carries the context, RequestService and Options that a settings request manager works with.
 * Builder checks the two required inputs, fills each unset option with a default and packs them
 * into Options, whose fields the manager then reads, as getSharedPreferences does with provider.
 */
package app.core.framework.common.settings;

import com.sdk.settings.api.core.storage.CacheStrategy;
import app.core.framework.common.settings.api.RequestHandler;
import com.sdk.settings.api.core.storage.RequestService;
import app.storage.prefs.PrefsProvider;
import app.core.framework.common.settings.listener.RequestListener;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RequestManager implements RequestListener {
   public Context context;
   public RequestService config;
   public RequestManager.Options options;

   public RequestManager(Context context, RequestService config, RequestManager.Options options) {
      this.context = context;
      this.config = config;
      this.options = options;
   }

   /**
    * Returns null whenever Options.provider is unset, which holds for any manager made by
    * Builder.build, since build never assigns it.
    */
   public SharedPreferences getSharedPreferences(Context context, String name, int mode) {
      return this.options.provider != null ? this.options.provider.getSharedPreferences(context, name, mode) : null;
   }

   public static class Builder {
      public Context context;
      public CacheStrategy strategy;
      public Executor executor;
      public RequestService requestService;
      /**
       * -1 marks unset; build replaces any negative value with its default but keeps zero.
       */
      public long cacheTtl = -1L;
      public long minInterval = -1L;
      public boolean cacheEnabled = true;
      public boolean enabled = true;
      public boolean debug;

      public RequestManager build() {
         if (this.context == null) {
            throw new IllegalArgumentException("context不能为空");
         } else if (this.requestService == null) {
            throw new IllegalArgumentException("requestService不能为空");
         } else {
            if (this.strategy == null) {
               // This is the storage PrefsProvider used as a CacheStrategy, a different type from
               // the api PrefsProvider held in Options.provider.
               this.strategy = new PrefsProvider();
            }

            if (this.executor == null) {
               this.executor = Executors.newCachedThreadPool();
            }

            if (this.cacheTtl < 0L) {
               // One hour in milliseconds (60 × 60 × 1000).
               this.cacheTtl = 3600000L;
            }

            if (this.minInterval < 0L) {
               // Two minutes in milliseconds (2 × 60 × 1000).
               this.minInterval = 120000L;
            }

            RequestManager.Options options = new RequestManager.Options();
            options.strategy = this.strategy;
            options.executor = this.executor;
            options.cacheTtl = this.cacheTtl;
            options.minInterval = this.minInterval;
            options.cacheEnabled = this.cacheEnabled;
            // The builder's enabled flag becomes networkEnabled; key, provider and handler stay
            // null.
            options.networkEnabled = this.enabled;
            options.debug = this.debug;
            // The manager keeps the application context rather than whatever shorter-lived context
            // was passed in.
            return new RequestManager(this.context.getApplicationContext(), this.requestService, options);
         }
      }
   }

   public static class Options {
      public String key;
      public CacheStrategy strategy;
      public Executor executor;
      public long cacheTtl;
      public long minInterval;
      public app.core.framework.common.settings.api.PrefsProvider provider;
      public RequestHandler handler;
      public boolean debug;
      public boolean cacheEnabled = true;
      public boolean networkEnabled = true;
   }
}
