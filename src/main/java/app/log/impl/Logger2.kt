package app.log.impl

/**
 * Marker interface with no members; DebugLogger implements it and holds its delegate as this type.
 */
interface Logger2
