/*
 * Control message tagged BLIND_BOX_GUIDE: an effect id and optional image and text element maps.
 */
package com.obrovan.core.liveroom.repo.bean

class SvipLevelUpdateMsg(
    val effectId: Int, val imageElements: Map<String, Pair<String, Boolean>>? = null,
    val textElements: Map<String, Triple<String, Int, Float>>? = null
) :
    AbsControlMsg(AbsControlMsg.Type.BLIND_BOX_GUIDE)
