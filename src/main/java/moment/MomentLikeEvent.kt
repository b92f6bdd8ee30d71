/*
 * Carries like details. The strings default to empty and the gift count defaults to -1.
 */
package moment

import eventbus.BaseEvent

class MomentLikeEvent(var nickName: String? = "", var avatarUrl: String? = "", var giftCount: Int? = -1, var content: String? = "") : BaseEvent()
