/*
 * Holder pairing a request with a RequestInfo that carries its url string.
 */
package app.core.framework.common.settings;

public class RequestConfig {
   public RequestConfig.RequestInfo info;

   public RequestConfig(RequestConfig.RequestInfo info) {
      this.info = info;
   }

   public static class RequestInfo {
      public String url;
   }
}
