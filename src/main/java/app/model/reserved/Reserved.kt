/*
 * Memberless class; its instances differ only by identity.
 */
package app.model.reserved

class Reserved
