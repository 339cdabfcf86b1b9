package app.db.entity

/**
 * Marker interface with no members, used as the type of AppDatabases.memberStore.
 */
interface Entity
