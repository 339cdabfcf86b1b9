/*
 * Orders NameValuePair objects by name with String.compareTo, so uppercase sorts before lowercase;
 * other types fail the cast.
 */
package app.pay.channel;

import java.util.Comparator;

public final class NameValueComparator implements Comparator {
  public NameValueComparator() {
  }

  @Override
  public int compare(Object first, Object second) {
    NameValuePair firstPair = (NameValuePair) first;
    NameValuePair secondPair = (NameValuePair) second;
    return firstPair.name.compareTo(secondPair.name);
  }
}
