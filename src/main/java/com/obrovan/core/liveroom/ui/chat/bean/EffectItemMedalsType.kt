/*
 * Captures the generic List<SideMedal> type so Gson can parse medal lists at runtime.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import com.google.gson.reflect.TypeToken as GenericTypeToken

class EffectItemMedalsType : GenericTypeToken<List<EffectItem.SideMedal>?>()
