/*
 * A media entity that carries an optional map from string keys to MicSourceBean, holding gift prop
 * resources.
 */
package com.obrovan.core.liveroom.repo.bean

import com.obrovan.data.live.config.MicSourceBean
import entity.MediaEntityBase

/**
 * @Description 礼物道具资源
 */
class GiftPropResBean : MediaEntityBase() {

    val gold_mic_source: Map<String, MicSourceBean>? = null
}
