package com.obrovan.live_single_team.repo

import androidx.annotation.Keep
import com.obrovan.core.liveroom.repo.bean.SingleTeamInfo

/** The answer of relation/v1/single_party/info: the member's single team level. */
@Keep
class SingleTeamResponse {
    var single_party_level: SingleTeamInfo? = null
}
