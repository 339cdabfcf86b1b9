/*
 * Exception that carries a share error message, such as a ShareError message.
 */
package share.error

class ShareException(error: String) : Exception(error) {
}
