/*
 * Implements the block-info lookup by passing every argument straight to the datasource's
 * phoneAuth call. Each null string is turned into an empty one first, so the datasource never
 * receives null.
 */
package app.block

import app.login.datasource.LoginPhoneVerifyCodeDatasource
import login.auth.LoginAuthResult

class BlockInfoRepositoryImpl(
    private val dataSource: LoginPhoneVerifyCodeDatasource
) : BlockInfoRepository {
    override suspend fun queryBlockInfo(
        targetMemberId: String?,
        blockType: Int,
        source: String?,
        scenes: String?,
        backupToken: String?
    ): LoginAuthResult {
        return dataSource.phoneAuth(targetMemberId.orEmpty(), blockType, source.orEmpty(), scenes.orEmpty(), backupToken.orEmpty())
    }
}
