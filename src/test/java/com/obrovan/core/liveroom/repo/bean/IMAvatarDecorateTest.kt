/*
 * Parses an avatar-decoration push with JsonParser and checks the per-member updates that
 * transToAvatarUpdateList derives from it.
 */
package com.obrovan.core.liveroom.repo.bean

import json.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test

class IMAvatarDecorateTest {

    @Test
    fun anAvatarDecorationPushTellsEachMembersFrameEffect() {
        val push = """{"special_effect_members":[
            {"id":"7","avatar_frame":{"gift_id":12,"dynamic":"https://cdn.test/12.svga","static":"https://cdn.test/12.png"}},
            {"id":"8","avatar_frame":{"static":"https://cdn.test/plain.png"}}]}"""

        val updates = JsonParser.fromJson(push, IMAvatarDecorate::class.java)!!.transToAvatarUpdateList()

        // Member 7 has gift_id 12 and a dynamic url, which gives the effect name
        // "avatar_gift_id_12.svga". Member 8 has only a static frame, so its effect name is empty
        // and its static url becomes the default url.
        assertEquals(listOf("7" to "avatar_gift_id_12.svga", "8" to ""), updates.map { it.memberId to it.effectName })
        assertEquals("https://cdn.test/12.svga", updates[0].effectUrl)
        assertEquals("https://cdn.test/plain.png", updates[1].effectDefaultUrl)
    }
}
