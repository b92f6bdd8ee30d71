/*
 * Sets the fragment's isLiveRoom field from an injected variable. The resolver is asked for a
 * Boolean named is_live_room. The field is written only when both that value and a fragment target
 * are present; otherwise it keeps its default of true.
 */
package com.ixradex.feature.live.room.caltedex

import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import app.state.ComponentType
import extra.ExtraType
import injection.BaseInjection
import app.variables.VariableResolver

@Keep
internal class LiveRoomCalteDexFragmentInjection : BaseInjection<LiveRoomCalteDexFragment>() {
    override fun getType(): ComponentType = ComponentType.FRAGMENT

    override fun inject(target: Any, injector: VariableResolver) {
        // A target that is not this fragment type becomes null, so nothing is written.
        val instance: LiveRoomCalteDexFragment? = target as? LiveRoomCalteDexFragment

        val boolean_is_live_room_ = injector.getVariable(
            this,
            instance,
            "is_live_room",
            object : TypeToken<Boolean>() {}.type,
            Boolean::class,
            ExtraType.AUTO
        ) as Boolean?
        if ((boolean_is_live_room_) != null && instance != null) {
            instance.isLiveRoom = boolean_is_live_room_
        }
    }
}
