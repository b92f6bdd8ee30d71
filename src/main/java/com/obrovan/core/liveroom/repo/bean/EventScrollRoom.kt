/*
 * Immutable, serializable wrapper of one scroll flag; equality compares that flag.
 */
package com.obrovan.core.liveroom.repo.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class EventScrollRoom(val scroll: Boolean) : Serializable
