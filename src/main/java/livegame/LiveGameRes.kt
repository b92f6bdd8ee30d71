package livegame

import com.pelvinix.ixradex.R

/** The game list sheet's view ids. */
object LiveGameIds {
    val bottomSheet = com.google.android.material.R.id.design_bottom_sheet
}

/** The game list's texts. */
object LiveGameStrings {
    val rockPaperScissorsBusy = R.string.live_game_rock_paper_scissors_busy
    val alreadyInGame = R.string.live_game_already_in_game
}

/** The game list sheet's theme. */
object LiveGameStyles {
    val bottomSheetTheme = R.style.LiveGameListBottomSheetStyle
}
