/*
 * Runs a face liveness check and publishes each outcome as a VerifyResult on a SharedFlow that
 * callers collect. startAliveCheck reads meta info from IdentityPlatform, asks the repository for
 * a transaction id, then runs the platform's callback-based verify through verify2. Once verify2
 * returns, the repository produces the final result. verify2 turns the callback into a suspend
 * call with a CompletableDeferred. The platform install is started in a coroutine when the view
 * model is created.
 */
package app.facecheck.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.storage.AppContextHolder
import Vo.AliFaceCheckRepo
import app.result.CodeResult
import app.result.Result
import app.result.VerifyResult
import com.alrodor.identity.platform.api.IdentityPlatform
import com.obrovan.base.util.utils.DeviceUtil
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class FaceAliveCheckViewModel(
    private val repo: AliFaceCheckRepo,
    private val mockEnabled: Boolean
) : ViewModel(){

    companion object

    private val appContext: Context by lazy {
        AppContextHolder.getContext()
    }

    init {
        viewModelScope.launch {
            launch {
                val instance = IdentityPlatform.getInstance()
                instance.install(appContext)
            }
        }
    }

    /**
     * No replay and no buffer: emit suspends until every current collector has taken the value,
     * and a value emitted while nothing collects is dropped.
     */
    private val state: MutableSharedFlow<VerifyResult> = MutableSharedFlow()

    val stateFlow: SharedFlow<VerifyResult>
        get() = state

    /**
     * SDK verify
     */
    private suspend fun verify2(transactionId: String): CodeResult {
        // Bridges the callback to a suspend result; await below suspends until the callback
        // completes it, and any later completion is ignored.
        val deferred = CompletableDeferred<CodeResult>()
        val customMap = mutableMapOf<String, String>()
        customMap["SdkLanguage"] = DeviceUtil.getLanguage(appContext)
        val instance = IdentityPlatform.getInstance()
        instance.verify(
            transactionId,
            customMap
        ) { response ->
            // A missing response is treated as code -1
            val retCode = response?.code ?: -1
            // Example: code 1000 gives Success(1000), 1001 gives Fail(1001), and a null response
            // gives Error(-1, "").
            when (retCode) {
                1000 -> {
                    deferred.complete(CodeResult.Success(retCode))
                }
                1001 -> {
                    deferred.complete(CodeResult.Fail(retCode))
                }
                else -> {
                    deferred.complete(CodeResult.Error(retCode, response?.message ?: ""))
                }
            }
            true
        }

        return deferred.await()
    }

    fun startAliveCheck() {
        viewModelScope.launch(Dispatchers.Default) {
            val metaInfo = IdentityPlatform.getMetaInfo(appContext)
            // On a repository error the failure is tracked first, then emitted with an empty
            // transactionId because none was obtained.
            when (val transactionIdResult = repo.aliTransactionId(metaInfo!!)) {
                is Result.Error -> {
                    Analytics.getTracker().track("/auth/ali_auth") {
                        put("metaInfo", transactionIdResult.metaInfo)
                        put("message", transactionIdResult.message)
                    }
                    state.emit(
                        VerifyResult.Error(
                            transactionId = "",
                            message = transactionIdResult.message
                        )
                    )
                }
                is Result.Success -> {
                    val transactionId = transactionIdResult.transactionId
                    // verify2 runs on the IO dispatcher, and the emit below runs back on Default.
                    val verifyResult = withContext(Dispatchers.IO) { verify2(transactionId) }
                    state.emit(
                        when (verifyResult) {
                            is CodeResult.Error -> {
                                VerifyResult.Error(
                                    transactionId = transactionId,
                                    message = verifyResult.message
                                )
                            }
                            is CodeResult.Success,
                            is CodeResult.Fail -> {
                                // Success and Fail codes are both passed on to the repository,
                                // whose returned VerifyResult is emitted as is; mockEnabled picks
                                // aliCashOut over aliFaceAuth.
                                if (mockEnabled) {
                                    repo.aliCashOut(transactionId)
                                } else {
                                    repo.aliFaceAuth(transactionId)
                                }
                            }
                        }
                    )
                }
            }
        }
    }
}
