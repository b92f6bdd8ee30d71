/*
 * Carries published moment fields. The type defaults to -1 and the timestamp to 0.
 */
package moment

import eventbus.BaseEvent

class MomentPublishEvent(
        var momentId: String? = null,
        var content: String? = null,
        var type: Int = -1,
        var imageUrl: String? = null,
        var timestamp: Long = 0L
) : BaseEvent()
