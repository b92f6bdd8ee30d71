/*
 * Immutable event pairing a keyboard up flag with the keyboard height.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import androidx.annotation.Keep

@Keep
data class EventSoftKey(

    val up: Boolean,
    val keyBoardHeight: Int

)
