/*
 * Converts the decorate payload into one AvatarDecorateUpdate per member, copying the avatar
 * frame's id and URLs.
 */
@file:JvmName("IMAvatarDecorateKt")

package com.obrovan.core.liveroom.repo.bean

fun IMAvatarDecorate.transToAvatarUpdateList(): List<AvatarDecorateUpdate> {
    // A null member list yields an empty list rather than null.
    return special_effect_members?.map {
        AvatarDecorateUpdate().apply {
            memberId = it.id
            effectId = it.avatar_frame?.gift_id
            // For example, frame id 7 gives avatar_gift_id_7.svga; with no id, the name is empty.
            effectName = if (it.avatar_frame?.gift_id != null) "avatar_gift_id_${it.avatar_frame?.gift_id}.svga" else ""
            effectUrl = it.avatar_frame?.dynamic
            effectDefaultUrl = it.avatar_frame?.static
        }
    } ?: emptyList()
}
