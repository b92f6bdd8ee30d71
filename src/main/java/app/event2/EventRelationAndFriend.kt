/*
 * Immutable BaseEvent payload where every field has a default, so callers set only what they need;
 * the numeric ids default to 0.
 */
package app.event2

import eventbus.BaseEvent

data class EventRelationAndFriend(
    val relationType: String? = null,
    val friendType: String? = null,
    val targetId: String? = null,
    val roomId: Long = 0,
    val liveId: Long = 0,
    val mode: Int = 0
) : BaseEvent()
