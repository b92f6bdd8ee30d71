/*
 * Fills the six public fields of LiveRoomAddFriendButtonFragment from a VariableResolver, one key
 * at a time, using the same key strings as the fragment's argument constants. Each lookup passes
 * the key, the expected Kotlin class and ExtraType.AUTO, then casts the result to the matching
 * nullable type. A null result leaves that field unchanged.
 */
package com.ixradex.feature.live.room.addfriend

import Uj.a_2
import androidx.annotation.Keep
import app.state.ComponentType
import extra.ExtraType
import injection.BaseInjection
import app.variables.VariableResolver

@Keep
class LiveRoomAddFriendButtonFragmentInjection : BaseInjection<LiveRoomAddFriendButtonFragment>() {
    /**
     * Declares that this injection serves a fragment component.
     */
    override fun getType(): ComponentType = ComponentType.FRAGMENT

    /**
     * The target is cast on every lookup, so a target that is not this fragment is passed as null
     * and no field is assigned. The live and room ids are requested as Long and the mode as Int. A
     * resolver value of another type makes the as cast throw.
     */
    override fun inject(
        target: Any,
        injector: VariableResolver
    ) {
        (injector.getVariable(
            this,
            target as? LiveRoomAddFriendButtonFragment,
            "arg_scene",
            object : a_2<String>() {}.type,
            String::class,
            ExtraType.AUTO
        ) as String?)?.let {
            (target as? LiveRoomAddFriendButtonFragment)?.mAddFriendScene = it
        }
        (injector.getVariable(
            this,
            target as? LiveRoomAddFriendButtonFragment,
            "arg_target_id",
            object : a_2<String>() {}.type,
            String::class,
            ExtraType.AUTO
        ) as String?)?.let {
            (target as? LiveRoomAddFriendButtonFragment)?.mAddFriendTargetId = it
        }
        (injector.getVariable(
            this,
            target as? LiveRoomAddFriendButtonFragment,
            "arg_live_id",
            object : a_2<Long>() {}.type,
            Long::class,
            ExtraType.AUTO
        ) as Long?)?.let {
            (target as? LiveRoomAddFriendButtonFragment)?.mLiveId = it
        }
        (injector.getVariable(
            this,
            target as? LiveRoomAddFriendButtonFragment,
            "arg_room_id",
            object : a_2<Long>() {}.type,
            Long::class,
            ExtraType.AUTO
        ) as Long?)?.let {
            (target as? LiveRoomAddFriendButtonFragment)?.mRoomId = it
        }
        (injector.getVariable(
            this,
            target as? LiveRoomAddFriendButtonFragment,
            "arg_mode",
            object : a_2<Int>() {}.type,
            Int::class,
            ExtraType.AUTO
        ) as Int?)?.let {
            (target as? LiveRoomAddFriendButtonFragment)?.mMode = it
        }
        (injector.getVariable(
            this,
            target as? LiveRoomAddFriendButtonFragment,
            "arg_chat_id",
            object : a_2<String>() {}.type,
            String::class,
            ExtraType.AUTO
        ) as String?)?.let {
            (target as? LiveRoomAddFriendButtonFragment)?.mChatId = it
        }
    }
}
