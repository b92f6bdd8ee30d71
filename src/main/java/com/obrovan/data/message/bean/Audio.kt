package com.obrovan.data.message.bean

import serialization.AlternateName

import androidx.annotation.Keep

@Keep
data class Audio(
        /**
         * 音频地址
         */
        @AlternateName("content")
        val audioUrl: String,
        /**
         * 音频时长
         */
        @AlternateName("duration_in_second")
        val durationSecond: Int
)
