/*
 * Defines the contract for loading the task banner state, as a suspending call.
 */
package message.task

import app.message2.BannerState

interface MessageTaskRepo {
    suspend fun femaleTask(): BannerState
}
