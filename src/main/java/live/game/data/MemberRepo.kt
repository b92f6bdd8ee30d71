/*
 * Contract for fetching the current member as a UserResultState.
 */
package live.game.data

import app.user.state.UserResultState

interface MemberRepo {

    suspend fun getCurrentMember(): UserResultState

}
