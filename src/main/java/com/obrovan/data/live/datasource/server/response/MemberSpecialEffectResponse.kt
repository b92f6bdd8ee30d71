/*
 * Extends MediaEntityBase with three nullable SpecialEffectResponse properties, one each for
 * on_mic, bubble_bg_url and avatar_frame.
 */
package com.obrovan.data.live.datasource.server.response

import entity.MediaEntityBase

class MemberSpecialEffectResponse:MediaEntityBase() {

    var on_mic: SpecialEffectResponse? = null
    var bubble_bg_url: SpecialEffectResponse? = null
    var avatar_frame: SpecialEffectResponse? = null
}
