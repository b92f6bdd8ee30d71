/*
 * Holds three nullable ExperienceCard slots, for audio private, video blind date and private video
 * blind date, each tagged with an alternate snake-case name.
 */
package com.obrovan.core.liveroom.repo.bean

import serialization.AlternateName
import androidx.annotation.Keep
import java.io.Serializable

/**
 * Desc:体验卡包装体
 *
 */
@Keep
class ExperienceCardWrapper : Serializable {

    @AlternateName("audio_private_card")
    var audioPrivateCard: ExperienceCard? = null

    @AlternateName("video_blind_date")
    var videoBlindDate: ExperienceCard? = null

    @AlternateName("video_private_blind_date")
    var videoPrivateBlindDate: ExperienceCard? = null
}
