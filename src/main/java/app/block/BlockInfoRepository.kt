/*
 * Suspend lookup taking nullable string inputs and an int type, returning a LoginAuthResult.
 */
package app.block

import login.auth.LoginAuthResult

interface BlockInfoRepository {
    suspend fun queryBlockInfo(
        targetMemberId: String?,
        blockType: Int,
        source: String?,
        scenes: String?,
        backupToken: String?
    ): LoginAuthResult
}
