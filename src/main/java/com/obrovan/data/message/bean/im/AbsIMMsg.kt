/*
 * Sealed base for the IM payload classes, so a when over its subtypes can be exhaustive.
 */
package com.obrovan.data.message.bean.im

import androidx.annotation.Keep

@Keep
sealed class AbsIMMsg
