/*
 * Suspend contract answering with a Boolean for a member, type, source and scene.
 */
package app.block

interface BlockStatusRepository {
    suspend fun queryBlocked(
        targetMemberId: String?, blockType: Int, source: String?, scenes: String?
    ): Boolean
}
