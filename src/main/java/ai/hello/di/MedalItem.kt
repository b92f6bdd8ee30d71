package ai.hello.di

import com.pelvinix.ixradex.R

/** The AI hello dialog's tip when the member's own hellos are at their limit (the limit is its argument). */
object MedalItem {
    val helloCountTip: Int = R.string.tordanor_hello_count_tip
}
