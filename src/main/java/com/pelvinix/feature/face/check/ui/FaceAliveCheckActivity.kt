/*
 * Runs a face liveness check screen. In onCreate it inflates the layout, subscribes to the view
 * model's event flow, then hands the camera preview to the view model so detection can start. Each
 * collected event is mapped to one UI state: tip animation, detecting title, loading, finished,
 * ready to retry, or error. All of these states reuse the same title, icon, action and result
 * views. The cash_out_auth extra goes to the view model and also decides whether success posts an
 * event and closes the screen, or records the pass and waits for a tap.
 */
package com.pelvinix.feature.face.check.ui

import face.alivecheck.AliveCheckModule
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import com.netease.nis.alivedetected.NISCameraPreview
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import databinding.ActivityFaceAliveCheckBinding
import eventbus.EventBusHelper
import app.facecheck.viewmodel.FaceAliveCheckViewModel2 as FaceAliveCheckViewModel
import faceevent.CashOutAuthEvent
import So.FaceAliveCheckEvents as FaceCheckState
import E8.TipRes
import app.i18n.ResourceHelper
import kotlinx.coroutines.launch
import app.marker.RetainedMarker
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resources.R
import ui.statusbar.StatusBarUtils

@RetainedMarker
internal class FaceAliveCheckActivity : AppCompatActivity() {
    private val TAG: String = FaceAliveCheckActivity::class.java.simpleName

    /**
     * Read once from the launching intent, false when the extra is missing; the same value is the
     * view model's construction parameter.
     */
    private val cashOutAuth: Boolean by lazy {
        intent.getBooleanExtra("cash_out_auth", false) == true
    }

    /**
     * Null when the extra is missing; forwarded unchanged inside the cash-out event.
     */
    private val cashOutFunName: String? by lazy {
        intent.getStringExtra("cash_out_fun_name")
    }

    private val viewModel: FaceAliveCheckViewModel by viewModel { parametersOf(cashOutAuth) }
    /**
     * Inflated lazily; setContentView in onCreate is its first use, so every later view access
     * reuses this single instance.
     */
    private val binding by lazy {
        ActivityFaceAliveCheckBinding.inflate(layoutInflater)
    }
    private val surfaceView: NISCameraPreview by lazy {
        binding.surfaceView
    }

    private fun initViewModel() {
        lifecycleScope.launch {
            // Collection stays active from CREATED until destroyed, so events keep updating views
            // even while the screen is stopped.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    viewModel.authEvents.collect { state ->
                        when (state) {
                            is FaceCheckState.StateTip -> {
                                // The result view may have been hidden by an earlier state, so it
                                // is shown again before the event's id is played.
                                binding.resultView.visibility = View.VISIBLE
                                binding.resultView.play(state.id)
                            }

                            is FaceCheckState.Start, is FaceCheckState.Recheck -> showTitle(R.string.face_check_detecting_title, 0)
                            is FaceCheckState.Passed -> showLoading()
                            is FaceCheckState.LiveTreasureBoxList -> showFinished()
                            // A null event leaves the screen as it is.
                            null -> Unit
                            is FaceCheckState.OverTime -> showReadyState()
                            is FaceCheckState.EmptyState -> errorState(TipRes.actionError0Tip)

                        }
                    }
                }
            }
        }
    }

    // Pads the view by the system bar insets.
    private fun applyInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        insets.getInsets(WindowInsetsCompat.Type.systemBars()).let {
            v.setPadding(it.left, it.top, it.right, it.bottom)
        }
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }

    /**
     * Retry state for OverTime: spinner hidden, ready icon and action shown, tip animation stopped
     * and hidden.
     */
    private fun showReadyState() {
        binding.loadingView.hide()
        ResourceHelper.setTextFromResource(binding.titleView, R.string.face_check_ready_title)
        binding.iconView.setImageResource(R.drawable.face_check_ready_icon)
        binding.iconView.visibility = View.VISIBLE
        ResourceHelper.setTextFromResource(binding.actionView, R.string.face_check_ready_action)
        binding.actionView.visibility = View.VISIBLE
        binding.resultView.stop()
        binding.resultView.visibility = View.INVISIBLE
        // Setting a listener replaces the previous one, so each time this state is shown, only the
        // recheck handler is active.
        binding.actionView.setOnClickListener {
            viewModel.recheck()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun showFinished() {
        binding.loadingView.hide()
        ResourceHelper.setTextFromResource(binding.titleView, R.string.face_check_finished_title)
        binding.iconView.setImageResource(R.drawable.face_check_finished_icon)
        binding.iconView.visibility = View.VISIBLE
        ResourceHelper.setTextFromResource(binding.actionView, R.string.face_check_finished_action)
        binding.actionView.visibility = View.VISIBLE
        binding.resultView.stop()
        binding.resultView.visibility = View.INVISIBLE
        // In cash-out mode, the result goes out on the event bus with the optional function name
        // and the screen closes at once. Otherwise, the pass is recorded and the action button
        // leaves the screen.
        if (cashOutAuth) {
            EventBusHelper.post(CashOutAuthEvent(cashOutFunName))
            finish()
        } else {
            AliveCheckModule.markAuthPassed()
            binding.actionView.setOnClickListener {
                onBackPressed()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    private fun showTitle(titleRes: Int, subtitleRes: Int) {
        ResourceHelper.setTextFromResource(binding.titleView, titleRes)
    }

    /**
     * Shown after Passed; the tip animation is stopped and hidden so it does not sit over the
     * spinner.
     */
    private fun showLoading() {
        binding.loadingView.show()
        binding.resultView.stop()
        binding.resultView.visibility = View.INVISIBLE
    }

    /**
     * text is a resource id passed to the result view's play, as with the tip ids.
     */
    private fun errorState(text: Int) {
        binding.iconView.visibility = View.INVISIBLE
        binding.actionView.visibility = View.INVISIBLE
        ResourceHelper.setTextFromResource(binding.titleView, R.string.face_check_error_title)
        binding.resultView.visibility = View.VISIBLE
        binding.resultView.play(text)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // String replacement and status bar styling run before super.onCreate and before the
        // layout is inflated.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        StatusBarUtils.applyStatusBar(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.containerView, this::applyInsets)
        initViewModel()
        // Detection is driven by the view model, which emits the events collected in
        // initViewModel.
        viewModel.initDetector(this, surfaceView)
    }

    override fun onDestroy() {
        binding.resultView.stop()
        super.onDestroy()
        // Runs after super.onDestroy, undoing the registration made at the start of onCreate.
        XmlStringResourceProcessor.removeContext(this)
    }
}
