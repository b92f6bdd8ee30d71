/*
 * Member data for a chest: id, avatar URL and nickname, each nullable and null by default.
 */
package com.obrovan.core.liveroom.ui.treasure.repo

import serialization.AlternateName

import androidx.annotation.Keep

@Keep
class LiveTreasureMember {
        var id: String? = null
        @AlternateName("avatar_url")
        var avatarUrl: String? = null
        var nickname: String? = null
    }
