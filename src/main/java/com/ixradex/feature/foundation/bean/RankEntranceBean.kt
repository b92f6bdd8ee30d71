/*
 * Carries two entrance flags and three task objects, each tagged with an AlternateName key;
 * private setters stop outside code from assigning them.
 */
package com.ixradex.feature.foundation.bean

import serialization.AlternateName

import androidx.annotation.Keep

@Keep
class RankEntranceBean {
    /**
     * This nullable Boolean starts as null, a third state that callers must handle apart from
     * false.
     */
    @field:AlternateName("rank_tab")
    var showRankEntrance: Boolean? = null
        private set

    @field:AlternateName("sign_tab")
    var showSignEntrance: Boolean? = null
        private set

    @field:AlternateName("female_reply_task")
    var femaleReplyTask: FemaleReplyTask? = null
        private set

    @field:AlternateName("female_task")
    var femaleTask: FemaleTask? = null
        private set

    @field:AlternateName("normal_female_task")
    var normalFemaleTask: NormalFemaleTask? = null
        private set
}
