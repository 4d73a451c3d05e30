/*
 * Records whether one notification group, by id, is enabled.
 */
package unnamed

data class NotificationGroupPreferenceEntity(val groupId: String, val enabled: Boolean)
