// Stand-in for the network SDK's request header (a name and a value), as the interceptors read and add them.
package app.network.client

class HttpHeader(val name: String, val value: String) {
    override fun toString(): String = "$name: $value"
}
