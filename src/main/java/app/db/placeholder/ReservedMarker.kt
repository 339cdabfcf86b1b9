package app.db.placeholder

/**
 * Declares no members, so implementing it adds no methods or behavior.
 */
interface ReservedMarker
