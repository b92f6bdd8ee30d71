package com.obrovan.core.liveroom.repo.bean

import json.AlternateName

import androidx.annotation.Keep

@Keep
class AnniversaryCard {
    @AlternateName("container_url")
    var containerUrl: String? = null
}
