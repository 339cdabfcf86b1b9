package app.core.framework.common.settings;

/**
 * The settings' lazy configuration: what the SDK reads only when it first requests settings (the
 * app's update version code). Built from its Builder.
 */
public class LazyConfig {
   public final String updateVersionCode;

   public LazyConfig(LazyConfig.Builder builder, Object extra) {
      this.updateVersionCode = builder.updateVersionCode;
   }

   public static class Builder {
      public String updateVersionCode;

      public Builder(Object from) {
      }
   }
}
