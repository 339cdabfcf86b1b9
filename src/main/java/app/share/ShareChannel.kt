/*
 * Lists the three share targets: WhatsApp, Facebook and copy link.
 */
package app.share

enum class ShareChannel {
    WHATSAPP, FACEBOOK, COPY_LINK
}
