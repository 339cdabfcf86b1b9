/*
 * Declares an empty interface; implementers need provide no members.
 */
package app.cache.message

interface MsgCenterDaoApi
