/*
 * Shows the details of one report whose id comes from the "report_id" launch extra and is handed
 * to ReportDetailViewModel as a Koin parameter. onCreate sets up the title bar and list spacing,
 * then collects the view model's state while the activity is at least STARTED. Loading and Error
 * hide the scroll view, and ReportDetail passes the state to bindReport. bindReport fills the
 * category lists, text, image grid and a read-only switch. Tapping an image opens
 * UiKitMediaPreviewActivity at that position.
 */
package com.cynovo.ixradex.feaure.member.report

import app.list.adapters.PicturePickerAdapter
import app.list.adapters.SelectableListAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.obrovan.core.uikit.component.UiKitMediaPreviewActivity
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import ui.binding2.SettingsBinding
import decoration.SpaceItemDecoration
import app.i18n.ResourceHelper
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import report.ReportDetailState
import res.ResDrawables
import res.ResStrings
import util.DensityUtils
import member.report.viewmodel.ReportDetailViewModel

class ReportDetailActivity : AppCompatActivity() {

    private val binding by lazy { SettingsBinding.inflate(layoutInflater) }

    /**
     * A missing extra becomes an empty id instead of null, so the view model always gets a
     * non-null string.
     */
    private val reportId by lazy { intent.getStringExtra("report_id").orEmpty() }

    /**
     * Resolved lazily, so the intent is first read when observeViewModel touches viewModel.state.
     */
    private val viewModel by viewModel<ReportDetailViewModel> {
        parametersOf(reportId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and is paired with removeContext in onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)

        // Edge-to-edge lets content draw under the system bars, so the root is padded by their
        // insets. The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            windowInsets
        }

        setupViews()
        observeViewModel()
    }

    private fun setupViews() {
        binding.titleBar.setLeftImgResource(ResDrawables.titleBarLeft)
        binding.titleBar.setTitleText(ResourceHelper.getStringForContext(this, ResStrings.reportDetailTitle), true)
        binding.titleBar.leftImg.setOnClickListener { finish() }

        // The decoration is added here and not in bindReport because decorations accumulate, and
        // bindReport can run several times.
        binding.tertiaryList.addItemDecoration(SpaceItemDecoration(DensityUtils.dp(4)))
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // Collection stops below STARTED and starts again when the activity returns to
            // STARTED, so bindReport may run again for the same report.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.state.collect { state ->
                        when (state) {
                            is ReportDetailState.Loading -> {
                                binding.loadingView.show()
                                // INVISIBLE keeps the scroll view's layout space while the loader
                                // shows.
                                binding.scrollView.visibility = View.INVISIBLE
                            }

                            is ReportDetailState.Error -> {
                                // No error message is shown here; the content area just stays
                                // hidden.
                                binding.loadingView.hide()
                                binding.scrollView.visibility = View.INVISIBLE
                            }

                            is ReportDetailState.ReportDetail -> {
                                binding.loadingView.hide()
                                binding.scrollView.visibility = View.VISIBLE
                                bindReport(state)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun openImagePreview(position: Int, images: List<String>) {
        // The position is forwarded unchecked; only an empty list is rejected.
        if (images.isEmpty()) return

        val intent = Intent(this, UiKitMediaPreviewActivity::class.java)
        // putStringArrayListExtra needs an ArrayList, so the list is copied into one.
        intent.putStringArrayListExtra("imgList", ArrayList(images))
        intent.putExtra("position", position)
        startActivity(intent)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindReport(state: ReportDetailState.ReportDetail) {
        // The id shown comes from the state, not from the intent extra.
        binding.noticeText.text = state.reportId

        if (state.categoryTitle.isNullOrEmpty()) {
            binding.footerLayout.visibility = View.GONE
        } else {
            binding.footerLayout.visibility = View.VISIBLE
            // Each call creates a new adapter that replaces the previous one, so repeated binds do
            // not keep old items.
            SelectableListAdapter(false).also { adapter ->
                binding.tertiaryList.adapter = adapter
                adapter.submitList(state.categories.orEmpty())
            }
        }

        // Visibility depends on aboutLiveTitle, but the list is filled from liveCategories.
        if (state.aboutLiveTitle.isNullOrEmpty()) {
            binding.headerLayout.visibility = View.GONE
        } else {
            SelectableListAdapter(false).also { adapter ->
                binding.primaryList.adapter = adapter
                adapter.submitList(state.liveCategories.orEmpty())
            }
            binding.headerLayout.visibility = View.VISIBLE
        }

        binding.summaryText.text = state.content

        if (state.images.isEmpty()) {
            binding.optionLayout.visibility = View.GONE
        } else {
            binding.optionLayout.visibility = View.VISIBLE
            // The limit of 9 matches the 9 in the count text below. For example, 3 images give the
            // format arguments 3 and 9.
            PicturePickerAdapter(
                addEnabled = false,
                maxCount = 9
            ).apply {
                listener = object : PicturePickerAdapter.OnPictureActionListener {
                    override fun onItemClicked(position: Int) {
                        // Captures this state's image list, so later taps use the list from the
                        // most recent bind.
                        openImagePreview(position, state.images)
                    }
                }
                binding.secondaryList.adapter = this
                addPaths(state.images)
            }

            binding.valueText.text = ResourceHelper.getFormattedStringForContext(
                this,
                ResStrings.imageCountFormat,
                state.images.size,
                9
            )
        }

        // The switch only shows the state; touches are swallowed
        binding.switchButton.isOpened = state.block
        // Dimmed to 65% opacity. Because every touch is consumed, isOpened changes only when
        // bindReport sets it from state.block.
        binding.switchButton.alpha = 0.65f
        binding.switchButton.setOnTouchListener { _, _ -> true }
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }

}
