package com.obrovan.data.ab.bean

import serialization.AlternateName

/** One AB experiment the user is in: its sid (an AbTestKey) and the group path it put them in. */
data class AbExperimentResponse(
    @AlternateName("sid") val sid: String?,
    @AlternateName("group_name") val groupName: String?
)
