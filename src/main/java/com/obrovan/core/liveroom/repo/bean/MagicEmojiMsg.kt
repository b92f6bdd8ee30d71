package com.obrovan.core.liveroom.repo.bean

/** 魔法表情: the member who sent it and the effect to play on their seat. */
class MagicEmojiMsg(val memberId: String?, val svgaUrl: String?) : AbsControlMsg(Type.MASKED_MAGIC_EMOJI)
