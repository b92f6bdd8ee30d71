package marquee

import B1.j_2
import C1.h_2
import C1.w_2
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.basicMarquee
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import t0.V0_2
import v1.C_2

/**
 * basicMarquee is experimental, hence the opt-in. By default the text scrolls three passes, with a
 * 1200 ms delay before each.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MemberCardGuardianMarqueeView(
    text: String?,
    fontSize: Int,
    color: Long,
    velocity: Int = 30,
    iterations: Int = 3,
    delayMillis: Int = 1200,
    fontWeight: C_2? = C_2.b.e(),
) {
    // A null text still renders, as an empty string, rather than skipping the composable.
    val finalText = text ?: ""

    V0_2.b(
        text = finalText,
        modifier =
            Modifier.basicMarquee(
                // a negative count scrolls without end
                iterations = if (iterations < 0) Int.MAX_VALUE else iterations,
                delayMillis = delayMillis,
                velocity = h_2.l(velocity),
            ),
        color = color,
        fontSize = w_2.i(fontSize),
        fontWeight = fontWeight,
        textAlign = j_2.b.a(),
    )
}
