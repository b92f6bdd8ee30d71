package com.cynovo.ixradex.feature.member.search.bean

import com.obrovan.core.liveroom.ui.chat.bean.EffectItem
import com.obrovan.data.member_info.bean.LiveStatus
import com.obrovan.data.member_info.bean.MemberBean

/** The members a search found (member/v1/search). */
class SearchMemberResponse(val list: List<SearchMemberItem>? = null)

/** One member found: the member, whether and where they are live, their tags, medals (effect "medals") and chat. */
class SearchMemberItem(
    val member: MemberBean,
    val live_status: LiveStatus? = null,
    val tags: List<String>? = null,
    val effect: Map<String, List<EffectItem>>? = null,
    val conversation_id: String? = null,
)
