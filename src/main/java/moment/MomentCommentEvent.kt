/*
 * Carries a comment, an optional moment, a position defaulting to -1, and a selected flag.
 */
package moment

import com.ixradex.feature.moment.common.bean.Moment
import com.ixradex.feature.moment.display.bean.MomentComment
import eventbus.BaseEvent

class MomentCommentEvent(var comment: MomentComment?, var moment: Moment? = null, var position: Int = -1, var selected: Boolean = false) : BaseEvent()
