/*
 * Adapts AccountApi requests into BindEmailResult and ResultState values. Each method executes one
 * request and maps a non-null successful result to Success. Anything else becomes Error, carrying
 * the result's message, or null when no result came back.
 */
package app.setting3

import account.AccountApi

class BindEmailRepoImpl(
    private val dataSource: AccountApi
) : BindEmailRepo {

    override suspend fun bindEmail(email: String,code:String): BindEmailResult {
        val result = dataSource.bindEmail(email, code).execute(showErrorToast = false)
        return if (result != null && result.isSuccess()) {
            BindEmailResult.Success(email)
        } else {
            BindEmailResult.Error(result?.message)
        }
    }

    override suspend fun sendBindEmailCaptcha(email: String): ResultState {
        val result = dataSource.sendMailCaptcha(email, 2).execute()
        return if (result != null && result.isSuccess()) {
            ResultState.Success
        } else {
            ResultState.Error(result?.message)
        }
    }

}
