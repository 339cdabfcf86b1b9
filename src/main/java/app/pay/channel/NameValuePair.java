/*
 * Immutable name/value pair for signature strings; the name must be non-null, while the value may
 * be null.
 */
package app.pay.channel;

public class NameValuePair implements Cloneable {
  public final String name;
  public final String value;

  public NameValuePair(String name, String value) {
    if (name == null) {
      throw new IllegalArgumentException("Name may not be null");
    } else {
      this.name = name;
      this.value = value;
    }
  }
}
