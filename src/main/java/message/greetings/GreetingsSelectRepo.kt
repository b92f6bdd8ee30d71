/*
 * Supplies the greetings list as a success or error state, suspending while it loads.
 */
package message.greetings

import app.messageswipe.model.MessageGreetingsState

interface GreetingsSelectRepo {
    suspend fun getGreetingsList() : MessageGreetingsState
}
