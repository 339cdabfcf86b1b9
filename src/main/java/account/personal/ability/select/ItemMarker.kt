/*
 * Declares no members, so implementing it only tags a type.
 */
package account.personal.ability.select

interface ItemMarker {
}
