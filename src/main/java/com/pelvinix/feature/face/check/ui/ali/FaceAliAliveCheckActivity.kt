/*
 * Runs a camera-gated face liveness check through a Koin-injected view model and closes once the
 * view model reports a VerifyResult. onCreate applies string replacement, draws edge to edge, pads
 * the container by the system bars, starts collecting the state flow, shows loading and requests
 * camera permission. The check starts only after permission is granted. Each result shows a toast,
 * waits 100 ms, hides loading and finishes. Only a passing Success also posts a CashOutAuthEvent
 * or stops AliveCheckModule, depending on the cash_out_auth extra.
 */
package com.pelvinix.feature.face.check.ui.ali

import face.alivecheck.AliveCheckModule
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import faceevent.CashOutAuthEvent
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import databinding.FaceAliAliveCheckBinding
import eventbus.EventBusHelper
import facecheck.R
import app.i18n.ResourceHelper
import kotlinx.coroutines.delay
import app.permission.type.PermissionType
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.permission.PermissionManager
import app.result.VerifyResult
import toast.ToastHelper
import app.facecheck.viewmodel.FaceAliveCheckViewModel

/**
 * 阿里活体检测页面
 */
class FaceAliAliveCheckActivity : AppCompatActivity() {

    //返回是否为提现授权
    private val cashOutAuth by lazy {
        intent.getBooleanExtra("cash_out_auth", false)
    }

    //提现授权的函数名称
    private val cashOutFunName by lazy {
        intent.getStringExtra("cash_out_fun_name")
    }

    /**
     * VM
     */
    private val viewModel by viewModel<FaceAliveCheckViewModel> {
        // The cash_out_auth flag is the view model's construction parameter, so the intent is read
        // when the view model is first accessed.
        parametersOf(cashOutAuth)
    }

    //ViewBinding
    private val binding by lazy { FaceAliAliveCheckBinding.inflate(layoutInflater) }

    /**
     * lifecycle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        //XML多语言国际化处理
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.container) { view, insets ->
            applyInsetsPadding(
                view,
                insets
            )
        }
        // Collection begins before the permission request, so a result emitted after
        // startAliveCheck reaches handleState.
        lifecycleScope.launchWhenCreated {
            viewModel.stateFlow.collect { handleState(it) }
        }
        binding.loadingView.show()
        PermissionManager.getInstance()
            .requestModulePermission(this, arrayOf(PermissionType.Module.CAMERA)) {
                onGranted {
                    viewModel.startAliveCheck()
                }
                // On denial the check never starts, and handling of the denied list is left to
                // PermissionManager.
                onDenied { deniedList ->
                    PermissionManager.getInstance().handleDenied(
                        this@FaceAliAliveCheckActivity, deniedList
                    )
                }
            }
    }

    private fun applyInsetsPadding(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // The padding equals the system bar insets, so content stays clear of the bars under
        // edge-to-edge. The insets are returned unconsumed.
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        return insets
    }

    private fun showFaceDetectToast() {
        ToastHelper.showToast(
            ResourceHelper.getStringForContext(
                this,
                R.string.face_detect_tip
            )
        )
    }

    private fun showFaceRetryToast() {
        ToastHelper.showToast(
            ResourceHelper.getStringForContext(
                this,
                R.string.face_retry_tip
            )
        )
    }

    private fun hideLoadingAndFinish(faceUrl: String?) {
        binding.loadingView.hide()
        finish()
    }

    private fun hideLoadingAndHandleResult(faceUrl: String?) {
        binding.loadingView.hide()
        //如果是提现，则调用提现
        if (cashOutAuth) {
            // cashOutFunName is null when the extra is absent, and the event carries it unchanged.
            EventBusHelper.post(CashOutAuthEvent(cashOutFunName))
        } else {
            AliveCheckModule.stop()
        }
        finish()
    }

    private suspend fun handleState(state: VerifyResult) {
        when (state) {
            is VerifyResult.Success -> {
                // When passed is false, the detect tip is shown and the screen finishes with no
                // event, as on Error. When passed is true, the retry tip is shown and the result
                // is dispatched.
                if (!state.passed) {
                    showFaceDetectToast()
                    delay(100)
                    hideLoadingAndFinish(state.faceUrl)
                } else {
                    showFaceRetryToast()
                    delay(100)
                    hideLoadingAndHandleResult(state.faceUrl)
                }
                binding.loadingView.hide()
            }

            is VerifyResult.Error -> {
                showFaceDetectToast()
                delay(100)
                hideLoadingAndFinish(null)
                binding.loadingView.hide()
            }
        }
    }

    override fun onDestroy() {
        //XML多语言国际化处理
        XmlStringResourceProcessor.removeContext(this)
        // This removes the context that onCreate registered with the string processor.
        super.onDestroy()
    }

}
