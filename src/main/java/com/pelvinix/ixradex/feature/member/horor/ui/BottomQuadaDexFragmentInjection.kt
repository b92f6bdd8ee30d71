/*
 * Fills a BottomQuadaDexFragment's public fields with values looked up by key through a
 * VariableResolver. For each of eight keys it asks the resolver for a value, giving the matching
 * generic type and Kotlin class. It writes the value to the field only when it is non-null, so a
 * missing key leaves the fragment's default. If the target is not a BottomQuadaDexFragment, every
 * assignment does nothing, but the resolver is still queried for each key.
 */
package com.pelvinix.ixradex.feature.member.horor.ui

import androidx.annotation.Keep

import app.state.ComponentType

import app.variables.VariableResolver

import injection.BaseInjection

import extra.ExtraType

import com.google.gson.reflect.TypeToken as TypeHolder

@Keep
class BottomQuadaDexFragmentInjection : BaseInjection<BottomQuadaDexFragment>() {
    override fun getType() = ComponentType.FRAGMENT

    override fun inject(
        target: Any,
        injector: VariableResolver
    ) {
        val fragment = target as? BottomQuadaDexFragment
        // One untyped slot is reused for every lookup. Each result is cast to String? or Int?
        // first, and after the null check it is smart-cast for the assignment.
        var temp: Any?

        temp = injector.getVariable(
            this,
            fragment,
            "member_id",
            MemberIdType().type,
            String::class,
            ExtraType.AUTO
        ) as String?
        if (temp != null) {
            fragment?.memberId = temp
        }

        temp = injector.getVariable(
            this,
            fragment,
            "avatar_url",
            AvatarUrlType().type,
            String::class,
            ExtraType.AUTO
        ) as String?
        if (temp != null) {
            fragment?.avatarUrl = temp
        }

        // The value under collect_id lands in collectId, which the dialog later forwards to its
        // child under the key collected_id.
        temp = injector.getVariable(
            this,
            fragment,
            "collect_id",
            CollectIdType().type,
            Int::class,
            ExtraType.AUTO
        ) as Int?
        if (temp != null) {
            fragment?.collectId = temp
        }

        // collect_type is kept nullable here; the dialog turns a still-null value into 1.
        temp = injector.getVariable(
            this,
            fragment,
            "collect_type",
            CollectTypeType().type,
            Int::class,
            ExtraType.AUTO
        ) as Int?
        if (temp != null) {
            fragment?.collectType = temp
        }

        temp = injector.getVariable(
            this,
            fragment,
            "source",
            SourceType().type,
            String::class,
            ExtraType.AUTO
        ) as String?
        if (temp != null) {
            fragment?.source = temp
        }

        temp = injector.getVariable(
            this,
            fragment,
            "live_id",
            LiveIdType().type,
            String::class,
            ExtraType.AUTO
        ) as String?
        if (temp != null) {
            fragment?.liveId = temp
        }

        temp = injector.getVariable(
            this,
            fragment,
            "room_id",
            RoomIdType().type,
            String::class,
            ExtraType.AUTO
        ) as String?
        if (temp != null) {
            fragment?.roomId = temp
        }

        temp = injector.getVariable(
            this,
            fragment,
            "mode",
            ModeType().type,
            Int::class,
            ExtraType.AUTO
        ) as Int?
        if (temp != null) {
            fragment?.mode = temp
        }
    }

    /**
     * Each subclass of TypeToken captures its type argument, so .type gives the resolver String or
     * Int for the key it belongs to.
     */
    private class MemberIdType : TypeHolder<String>()

    private class AvatarUrlType : TypeHolder<String>()

    private class CollectIdType : TypeHolder<Int>()

    private class CollectTypeType : TypeHolder<Int>()

    private class SourceType : TypeHolder<String>()

    private class LiveIdType : TypeHolder<String>()

    private class RoomIdType : TypeHolder<String>()

    private class ModeType : TypeHolder<Int>()
}
