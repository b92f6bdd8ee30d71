/*
 * Answers queryBlocked by forwarding to the datasource's sendCaptcha and returning its Boolean
 * unchanged. Null strings become empty strings first.
 */
package app.block

import app.login.datasource.LoginPhoneSendCaptchaDatasource

class BlockStatusRepositoryImpl(
    private val datasource: LoginPhoneSendCaptchaDatasource
) : BlockStatusRepository {
    override suspend fun queryBlocked(
        targetMemberId: String?, blockType: Int, source: String?, scenes: String?
    ): Boolean {
        return datasource.sendCaptcha(targetMemberId.orEmpty(), blockType, source.orEmpty(), scenes.orEmpty())
    }
}
