/*
 * Pairs an integer config type with its hash string as a value.
 */
package unnamed

data class ConfigHash(val configType: Int, val hash: String)
