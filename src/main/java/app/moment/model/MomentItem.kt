/*
 * An event-bus event carrying a nullable moment id and moment.
 */
package app.moment.model

import com.ixradex.feature.moment.common.bean.Moment
import eventbus.BaseEvent

class MomentItem(
    val momentId: String?,
    val moment: Moment?
) : BaseEvent()
