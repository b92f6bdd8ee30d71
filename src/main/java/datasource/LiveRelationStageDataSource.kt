/*
 * Contract for loading member extras and switching auto-invite, both as suspend calls.
 */
package datasource

import live.uibean.MemberExtInfo

interface LiveRelationStageDataSource {

    suspend fun getMemberExt(roomId: Long, liveId: Long, mode: Int): MemberExtInfo?

    suspend fun switchAutoInvite(roomId: Long, liveId: Long, first: Int, second: Int, third: Int): Boolean
}
