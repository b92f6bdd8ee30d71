/*
 * Event payload holding one switch flag, on by default.
 */
package com.ixradex.feature.live.presenter.task.event

import androidx.annotation.Keep

/**
 * Shrinking tools must not remove or rename this class.
 */
@Keep
data class PresenterIncomeTaskSwitchEvent(
    val on: Boolean = true,
)
