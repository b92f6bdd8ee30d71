/*
 * Click handler that opens the shared message's schema_url through RouteNavigator when it is not
 * blank, and otherwise posts EventOpenH5Url with h5_url.
 */
package app.live.repo

import com.obrovan.core.liveroom.ui.chat.bean.CustomMsg
import com.obrovan.core.liveroom.ui.chat.event.EventOpenH5Url
import app.text.StringUtils
import router.RouteNavigator
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref

class SchemaUrlFallbackHandler(
    private val customMsg: Ref.ObjectRef<CustomMsg>,
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        if (!StringUtils.isBlankOrNull(customMsg.element?.schema_url)) {
            // element is read again here, and the elvis operator only satisfies the non-null
            // parameter type.
            RouteNavigator.open(customMsg.element?.schema_url ?: "")
        } else {
            // The h5_url value is passed as it is, even when it is null.
            EventBus.getDefault().post(
                EventOpenH5Url(customMsg.element?.h5_url)
            )
        }
    }
}
