/*
 * Orders name/value pairs by name ignoring case, so "Accept" and "accept" compare equal.
 */
package app.network.request

import app.pay.channel.NameValuePair

object HeaderNameComparator : Comparator<NameValuePair> {
    override fun compare(o: NameValuePair, o2: NameValuePair): Int {
        return o.name.compareTo(o2.name, ignoreCase = true)
    }
}
