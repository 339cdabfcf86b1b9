/*
 * Holds the most recent auth token in one shared, mutable property, which starts out empty.
 */
package app.upload.image2

object AuthToken {
    var token = ""
}
