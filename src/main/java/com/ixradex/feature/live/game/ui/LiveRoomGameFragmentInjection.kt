/*
 * Fills six properties of a LiveRoomGameFragment from a VariableResolver. Each key is looked up
 * with getVariable, passing this injection, the target, the key name, a Gson type taken from a
 * private TypeToken subclass, the expected Kotlin class and ExtraType.AUTO. The result is cast to
 * a nullable String or Boolean and assigned only when non-null, so a missing value keeps the
 * fragment's current value.
 */
package com.ixradex.feature.live.game.ui

import injection.BaseInjection
import extra.ExtraType
import com.google.gson.reflect.TypeToken
import androidx.annotation.Keep
import app.state.ComponentType
import app.variables.VariableResolver

/**
 * LiveRoomGameFragment 的依赖注入。
 */
@Keep
class LiveRoomGameFragmentInjection : BaseInjection<LiveRoomGameFragment>() {
    /**
     * 注入依赖
     * @param target 目标LiveRoomGameFragment
     * @param injector 属性注入工具
     */
    override fun inject(target: Any, injector: VariableResolver) {
        // A target of any other type becomes null: lookups still run, but every assignment is
        // skipped.
        val t = target as? LiveRoomGameFragment
        (injector.getVariable(this, t, "game_id", GameIdTypeToken().type, String::class, ExtraType.AUTO) as String?)?.let {
            t?.gameId = it
        }
        (injector.getVariable(this, t, "game_room_id", GameRoomIdTypeToken().type, String::class, ExtraType.AUTO) as String?)?.let {
            t?.gameRoomId = it
        }
        (injector.getVariable(this, t, "source", SourceTypeToken().type, String::class, ExtraType.AUTO) as String?)?.let {
            t?.source = it
        }
        (injector.getVariable(this, t, "start_type", StartTypeTypeToken().type, String::class, ExtraType.AUTO) as String?)?.let {
            t?.startType = it
        }
        (injector.getVariable(this, t, "is_game_owner", IsGameOwnerTypeToken().type, Boolean::class, ExtraType.AUTO) as Boolean?)?.let {
            // is_game_owner is the only Boolean key; the rest are Strings.
            t?.isGameOwner = it
        }
        (injector.getVariable(this, t, "live_room_id", LiveRoomIdTypeToken().type, String::class, ExtraType.AUTO) as String?)?.let {
            t?.liveRoomId = it
        }
    }

    /**
     * 组件类型
     */
    override fun getType(): ComponentType {
        return ComponentType.FRAGMENT
    }

    /**
     * Gson reads the type argument from a subclass's generic superclass, so each key declares its
     * own subclass to get a Type object.
     */
    private class GameIdTypeToken : TypeToken<String>()

    private class GameRoomIdTypeToken : TypeToken<String>()

    private class SourceTypeToken : TypeToken<String>()

    private class StartTypeTypeToken : TypeToken<String>()

    private class IsGameOwnerTypeToken : TypeToken<Boolean>()

    private class LiveRoomIdTypeToken : TypeToken<String>()
}
