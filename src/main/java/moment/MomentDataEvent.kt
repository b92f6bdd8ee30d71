/*
 * Carries a moment, which may be null.
 */
package moment

import com.ixradex.feature.moment.common.bean.Moment
import eventbus.BaseEvent

class MomentDataEvent(var moment: Moment?) : BaseEvent()
