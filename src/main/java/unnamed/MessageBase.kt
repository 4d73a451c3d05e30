/*
 * Sealed root for message types; its type argument is not stored as a property.
 */
package unnamed

sealed class MessageBase(type: String)
