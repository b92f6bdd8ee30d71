package com.obrovan.core.liveroom.ui.membercard

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import marquee.MemberCardGuardianMarqueeView

/**
 * The member card's guardian badge: the badge text scrolling without end, 10sp white, 2.5 s
 * between passes. A null text shows as "null", as the card always did.
 */
@Composable
fun GuardianBadgeContent(text: String?) {
    MemberCardGuardianMarqueeView(text.toString(), fontSize = 10, color = Color.White, iterations = -1, delayMillis = 2500)
}
