/*
 * Draws MemberCardGuardianMarqueeView with the held text, which becomes "null" when the text is
 * null. Drawing is skipped in favour of composer.I() only when changed masked with 11 equals 2 and
 * composer.j() is true. Whenever n_2.I() is true, n_2.U and n_2.T bracket the draw with a trace
 * label.
 */
package com.obrovan.core.liveroom.ui.membercard

import B0.k_2
import B0.n_2
import T0.t0_2
import marquee.MemberCardGuardianMarqueeView

class GuardianInfoText(private val text: String?) : Function2<k_2, Int, Unit> {
    override fun invoke(composer: k_2, changed: Int) {
        if (((changed and 11) != 2 || !composer.j())) {
            if (n_2.I()) {
                n_2.U(1389262769, changed, -1, "com.obrovan.core.liveroom.ui.membercard.LiveMemberCardDialog.setGuardianInfo.<anonymous> (LiveMemberCardDialog.kt:896)")
            }
            MemberCardGuardianMarqueeView(text.toString(), 10, t0_2.b.h(), 0, -1, 2500, null, composer, 221616, 72)
            if (n_2.I()) {
                n_2.T()
            }
        } else {
            composer.I()
        }
    }
}
