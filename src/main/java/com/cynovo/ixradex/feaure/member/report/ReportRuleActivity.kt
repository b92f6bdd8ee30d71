/*
 * Shows a list of rules one page at a time in a horizontal list that only the next-step button can
 * advance, then returns RESULT_OK with "read_all" set to true. The view model's state stream
 * drives the screen: Loading shows a spinner, Empty finishes at once with the same result, and
 * Loaded builds the pages through setupRules. Each page change calls setStepIndex, which disables
 * the button while it counts down a delay taken from MemberReportModule. Back presses are ignored
 * while closeable is false, and the injection class can set that flag from outside.
 */
package com.cynovo.ixradex.feaure.member.report

import app.list.adapters.RuleAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import ui.binding2.EmptyListBinding
import viewext.onClick
import app.i18n.ResourceHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import koin.MemberReportModule
import org.koin.androidx.viewmodel.ext.android.viewModel
import report.ReportListState
import report.RuleItem
import screen.setupWindow
import res.ResStrings
import member.report.viewmodel.ReportRuleViewModel

class ReportRuleActivity : AppCompatActivity() {

    private val viewModel by viewModel<ReportRuleViewModel>()

    private val binding by lazy {
        EmptyListBinding.inflate(layoutInflater)
    }

    /**
     * Public so the injection can set it; when false, onBackPressed drops the back press, so the
     * user cannot leave before reaching the end.
     */
    var closeable: Boolean = true

    private fun initViewModel() {
        lifecycleScope.launch {
            // Collection starts once the activity reaches CREATED, is cancelled when it falls
            // below that, and restarts if it comes back.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    viewModel.getState().collect {
                        when (it) {
                            is ReportListState.Loading -> {
                                binding.loadingView.show()
                                binding.recyclerView.visibility = View.INVISIBLE
                                binding.tvNextStep.visibility = View.INVISIBLE
                            }
                            is ReportListState.Empty -> {
                                binding.loadingView.hide()
                                // An empty list counts as all rules read, so the caller gets the
                                // same result as finishing the last page, but the read count is
                                // not incremented on this path.
                                val data = Intent();
                                data.putExtra("read_all", true);
                                setResult(RESULT_OK, data);
                                finish();
                            }
                            is ReportListState.Loaded -> {
                                binding.loadingView.hide()
                                binding.recyclerView.visibility = View.VISIBLE
                                binding.tvNextStep.visibility = View.VISIBLE
                                // Each Loaded state rebuilds the layout manager, click listener
                                // and adapter, which resets the step to the first rule.
                                setupRules(it.list)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun setupRules(list: List<RuleItem>) {
        val layoutMgr = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.layoutManager = layoutMgr
        // Consume all touches so the rules only advance through the next-step button
        binding.recyclerView.setOnTouchListener { _, _ ->
            true
        }
        // Holds the rule count, not the last index, so the last page is maxIndex - 1; with 3 rules
        // the pages are 0, 1 and 2, and a click on page 2 finishes.
        val maxIndex = list.size
        var currentIndex = 0
        binding.tvNextStep.onClick {
            if (currentIndex == maxIndex - 1) {
                val data = Intent();
                data.putExtra("read_all", true);
                setResult(RESULT_OK, data);
                // The read count is incremented only when the last rule is reached through the
                // button.
                MemberReportModule.incrementRuleReadCount()
                finish()
            } else {
                // The pre-increment makes the scroll target and the step label both use the new
                // index.
                binding.recyclerView.smoothScrollToPosition(++currentIndex)
                setStepIndex(currentIndex, maxIndex)
            }
        }
        binding.recyclerView.adapter = RuleAdapter(list)
        setStepIndex(0, maxIndex)
    }

    // Keeps the next-step button disabled while counting down, one second per tick
    private fun setStepIndex(pos: Int, maxIndex: Int) {
        // Runs in lifecycleScope, so the countdown stops when the activity is destroyed, and
        // isActive ends the loop at that point.
        lifecycleScope.launch {
            binding.tvNextStep.isEnabled = false
            // With a delay of 3, the label shows 3s, 2s and 1s one second apart, then the plain
            // label, and the button stays disabled for about 3 seconds; a delay of 0 shows the
            // plain label at once, and a negative delay skips the loop and leaves the old label.
            var delaySeconds = MemberReportModule.getNextDelay()
            while (isActive && delaySeconds >= 0) {
                val text = if (pos == maxIndex - 1) {
                    val textFinish = ResourceHelper.getString(binding.root.context, ResStrings.finish)
                    if (delaySeconds > 0) {
                        "$textFinish(${maxIndex}/${maxIndex})  ${delaySeconds}s"
                    } else {
                        "${textFinish}(${maxIndex}/${maxIndex})"
                    }
                } else {
                    val textDo = ResourceHelper.getString(binding.root.context, ResStrings.nextStep)
                    if (delaySeconds > 0) {
                        "$textDo(${pos + 1}/$maxIndex)  ${delaySeconds}s"
                    } else {
                        "$textDo(${pos + 1}/$maxIndex)"
                    }
                }
                binding.tvNextStep.text = text
                // There is no wait after the plain label, because the decrement then drops below
                // zero.
                if (--delaySeconds >= 0) {
                    delay(1000)
                }
            }
            binding.tvNextStep.isEnabled = true
        }
    }

    override fun onBackPressed() {
        if (closeable) {
            super.onBackPressed()
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered with this activity before super.onCreate and released again in onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setupWindow(this)
        setContentView(binding.root)
        // Since edge-to-edge drawing extends behind the system bars, the root view is padded by
        // their insets.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v: View, insets: WindowInsetsCompat ->
            val largestInsets: Insets =
                insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(largestInsets.left, largestInsets.top, largestInsets.right, largestInsets.bottom)
            insets
        }
        // Portrait is locked on every SDK level except API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        initViewModel()
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }
}
