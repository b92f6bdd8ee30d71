/*
 * Reads the Boolean is_live_room from a VariableResolver and assigns it to
 * RoomWealthLevelProgressFragment.isLiveRoom only when the value is non-null. getType reports the
 * component as a fragment.
 */
package com.ixradex.feature.live.level

import injection.BaseInjection
import extra.ExtraType
import com.google.gson.reflect.TypeToken
import androidx.annotation.Keep
import app.state.ComponentType
import app.variables.VariableResolver

/**
 * RoomWealthLevelProgressFragment 的依赖注入。
 */
@Keep
class RoomWealthLevelProgressFragmentInjection : BaseInjection<RoomWealthLevelProgressFragment>() {
    /**
     * 注入依赖
     *
     * @param target 目标
     * @param injector 属性注入工具
     */
    override fun inject(target: Any, injector: VariableResolver) {
        // The safe cast gives null for any other target, which skips the assignment.
        val t = target as? RoomWealthLevelProgressFragment?
        (injector.getVariable(
            this,
            t,
            "is_live_room",
            LiveRoomTypeToken().type,
            Boolean::class,
            ExtraType.AUTO
        ) as Boolean?)?.let {
            t?.isLiveRoom = it
        }
    }

    /**
     * 组件类型
     */
    override fun getType(): ComponentType {
        return ComponentType.FRAGMENT
    }

    /**
     * The subclass lets Gson see Boolean as the declared type.
     */
    private class LiveRoomTypeToken : TypeToken<Boolean>()
}
