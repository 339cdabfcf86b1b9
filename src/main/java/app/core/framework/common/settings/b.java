package app.core.framework.common.settings;

/**
 * The settings' lazy configuration: what the SDK reads only when it first requests settings (the
 * app's update version code, a). Built from its builder b_2.
 */
public class b {
   public final String a;

   public b(b.b_2 builder, Object extra) {
      this.a = builder.a;
   }

   public static class b_2 {
      public String a;

      public b_2(Object from) {
      }
   }
}
