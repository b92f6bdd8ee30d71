package wealth

import com.pelvinix.ixradex.R

/** The wealth level strip's progress drawables, by level range (below 10, 10 to 19, 20 and up). */
object LevelIcons {
    val levelLow = R.drawable.wealth_level_progress_low
    val levelMid = R.drawable.wealth_level_progress_mid
    val levelHigh = R.drawable.wealth_level_progress_high
}
