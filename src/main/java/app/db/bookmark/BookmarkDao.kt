/*
 * Declares the bookmark data-access contract, which has no members here.
 */
package app.db.bookmark

interface BookmarkDao
