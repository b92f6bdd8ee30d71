/*
 * Shows one line of text that scrolls horizontally with Compose's basicMarquee. Callers set speed,
 * repeat count, pause and weight; the text is always left-aligned. A null text shows an empty
 * string.
 */
package marquee

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MemberCardGuardianMarqueeView(
    text: String?,
    fontSize: Int,
    color: Color,
    velocity: Int = 30,
    iterations: Int = 3,
    delayMillis: Int = 1200,
    fontWeight: FontWeight? = FontWeight.Bold,
) {
    // Null becomes "", so BasicText always gets a non-null string.
    val finalText = text ?: ""

    // velocity is read as dp per second and fontSize as sp. With the defaults, the text scrolls at
    // 30 dp per second for 3 runs, pausing 1200 ms between them.
    BasicText(
        text = finalText,
        modifier =
            Modifier.basicMarquee(
                // a negative count scrolls without end
                iterations = if (iterations < 0) Int.MAX_VALUE else iterations,
                delayMillis = delayMillis,
                velocity = velocity.dp,
            ),
        style = TextStyle(color = color, fontSize = fontSize.sp, fontWeight = fontWeight, textAlign = TextAlign.Left),
    )
}
