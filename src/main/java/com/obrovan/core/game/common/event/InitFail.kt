package com.obrovan.core.game.common.event

/** The game failed to start: a toast for the user (may be empty) and the detail for reports. */
data class InitFail(
    val errorToast: String = "",
    val errorDetail: String = ""
)
