package app.res

import com.pelvinix.ixradex.R

/** The angel-7 process bar's row backgrounds, by position in the bar, unselected and selected. */
object AngelStageRes {
    val firstNormalBg = R.drawable.angel_stage_normal_bg
    val secondNormalBg = R.drawable.angel_stage_normal_bg
    val thirdNormalBg = R.drawable.angel_stage_normal_bg
    val lastNormalBg = R.drawable.angel_stage_normal_bg
    val firstSelectedBg = R.drawable.angel_stage_selected_bg
    val secondSelectedBg = R.drawable.angel_stage_selected_bg
    val thirdSelectedBg = R.drawable.angel_stage_selected_bg
    val lastSelectedBg = R.drawable.angel_stage_selected_bg
}
