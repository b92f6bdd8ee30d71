/*
 * Contract for loading a member's unfriend info as a LoadState.
 */
package app.member.unfriend

import app.ui.model2.LoadState

interface UnfriendedRepo {
    suspend fun getUnfriendedData(targetId: String): LoadState
}
