/*
 * Starts the chatter-task refresh in the caller's scope on Dispatchers.IO, so message handling
 * runs off the main thread and ends when that scope is cancelled.
 */
package com.ixradex.feature.live.presenter.task.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ChatterTaskRefreshLauncher(private val fragment: LivePresenterTaskMakerFragment) {
    operator fun invoke(scope: CoroutineScope) {
        val safeBlock: suspend CoroutineScope.() -> Unit = {
            ChatterTaskRefreshCoroutine(fragment).invoke()
        }

        scope.launch(context = Dispatchers.IO, block = safeBlock)
    }
}
