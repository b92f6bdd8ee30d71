/*
 * Shows a grid where the user picks up to MAX_COUNT media items, then publishes them as a moment
 * or leaves for home. The view model owns the media list: adapter deletes and picker results both
 * go to it, and its mediaState flow refills selectedPaths, which the adapter and counter read. The
 * uiState flow drives the loading view, shows errors as toasts and, on success, routes home and
 * finishes. The title's right text routes home without publishing.
 */
package com.ixradex.feature.moment.publish.ui.publish

import res.Colors
import moment.ErrorCodes
import app.moment.MomentState
import Ee.Live1v1RoomBinding
import moment.publish.viewmodel.MomentPublishViewModel
import Le.MediaAdapter
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.luck.picture.lib.MediaSelectUtil
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import app.i18n.ResourceHelper
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.marker.CTmLogcat
import app.marker.RetainedMarker
import ui.statusbar.StatusBarUtils
import com.pelvinix.ixradex.common.onSingleClick
import toast.ToastHelper
import router.Router

@CTmLogcat
@RetainedMarker
class RegisterPublishImageActivity : AppCompatActivity() {

    private val binding by lazy { Live1v1RoomBinding.inflate(layoutInflater) }

    private val viewModel by viewModel<MomentPublishViewModel>()

    /**
     * Cleared and refilled in place from mediaState rather than reassigned; it is the list passed
     * to MediaAdapter and the source of selectedCount.
     */
    private val selectedPaths = arrayListOf<String>()

    private var adapter: MediaAdapter? = null

    private val selectedCount: Int get() = selectedPaths.size

    override fun onCreate(savedInstanceState: Bundle?) {
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        StatusBarUtils.applyStatusBar(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Pads the root by the system bar insets so content sits clear of the status and
        // navigation bars; the insets are returned unconsumed so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val b = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(b.left, b.top, b.right, b.bottom)
            insets
        }
        initViews()
        bindClickListeners()
        initViewModel()
    }

    override fun onDestroy() {
        // Pairs with the xmlStringResourceReplace call in onCreate, releasing this activity as a
        // context.
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }

    // Back navigation is disabled on this page.
    override fun onBackPressed() {
    }

    private fun initViews() {
        // INVISIBLE hides the back icon but keeps its space; with back disabled, the right text
        // and a successful publish are the only exits.
        binding.titleBar.leftImg.visibility = View.INVISIBLE
        binding.titleBar.rightTxt.text = ResourceHelper.getStringForContext(this, ErrorCodes.rightText)
        binding.titleBar.rightTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        binding.titleBar.rightTxt.setTextColor(ContextCompat.getColor(this, Colors.titleRightText))
        binding.titleBar.rightTxt.visibility = View.VISIBLE

        binding.tvTip.text = ResourceHelper.getFormattedStringForContext(this, ErrorCodes.maxCountHint, MAX_COUNT.toString())

        binding.recyclerView.layoutManager = GridLayoutManager(this, GRID_SPAN_COUNT)
        (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        adapter = MediaAdapter(this, MAX_COUNT, selectedPaths).apply {
            setOnAddClickListener { pickMedia() }
            // Deletion is by position through the view model; the grid changes only when
            // mediaState emits the new list.
            setOnDeleteClickListener { position ->
                viewModel.deleteMedia(position)
            }
        }
        binding.recyclerView.adapter = adapter
        updateCounter()
    }

    private fun bindClickListeners() {
        onSingleClick(binding.titleBar.rightTxt) { navigateToHome() }
        onSingleClick(binding.btnNext) {
            viewModel.publishMoment()
        }
    }

    private fun initViewModel() {
        lifecycleScope.launchWhenCreated {
            // Each flow is collected in its own child coroutine, because collect suspends while
            // its flow is active and a single coroutine would never reach the second collector.
            launch {
                viewModel.mediaState.collect { mediaState ->
                    val paths = mediaState.images.orEmpty().map { it.path.orEmpty() }
                    selectedPaths.clear()
                    selectedPaths.addAll(paths)
                    adapter?.notifyDataSetChanged()
                    updateCounter()
                }
            }
            launch {
                viewModel.uiState.collect { momentState ->
                    when (momentState) {
                        is MomentState.Loading -> {
                            binding.uikitLoading.show()
                        }

                        is MomentState.Idle -> {
                            binding.uikitLoading.hide()
                        }

                        is MomentState.Success -> {
                            binding.uikitLoading.hide()
                            navigateToHome()
                        }

                        is MomentState.Error -> {
                            binding.uikitLoading.hide()
                            ToastHelper.showToast(momentState.message)
                        }
                    }
                }
            }
        }
    }

    private fun navigateToHome() {
        // Passes is_register as true, then finishes so this page leaves the back stack.
        Router.build("/home/main")
            .withParam("is_register", true)
            .navigate()
        finish()
    }

    private fun updateCounter() {
        binding.tvCount.text = selectedCount.toString()
        // Next is enabled only with at least one item: 0 selected disables it, 1 enables it.
        binding.btnNext.isEnabled = selectedCount > 0
    }

    private fun pickMedia() {
        // With 4 already selected, the picker allows 6 - 4 = 2 more, so the total cannot exceed
        // MAX_COUNT.
        val remainingCount = MAX_COUNT - selectedCount
        MediaSelectUtil.selectPhotoAndVideos(this, 999, remainingCount, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded whatever its request code; the view model decides whether it
        // applies and updates mediaState.
        viewModel.onMediaResult(requestCode, resultCode, data)
    }

    companion object {
        private val TAG = RegisterPublishImageActivity::class.java.simpleName

        private const val MAX_COUNT = 6

        private const val GRID_SPAN_COUNT = 3
    }
}
