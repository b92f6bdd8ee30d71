/*
 * Event data class carrying a nullable target id.
 */
package app.event

data class EventShowLiveMemberCard(val targetId: String?)
