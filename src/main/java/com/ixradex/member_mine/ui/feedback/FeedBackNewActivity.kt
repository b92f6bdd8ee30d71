/*
 * Runs a feedback form screen where the user types text and attaches either up to several images
 * or one video, then submits through FeedbackViewModel. The activity sends text edits, picker
 * requests, deletions, activity results and the submit action to the view model. It collects three
 * view-model flows that drive the loading indicator, the submit button and the media grid. The
 * selectedUris list is handed to ImageAdapter and then changed in place here, with each change
 * followed by notifyDataSetChanged. Back navigation is blocked while loading and asks for
 * confirmation when anything has been entered.
 */
package com.ixradex.member_mine.ui.feedback

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixradex.member_mine.ui.view.FeedbackConfirmDialog
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.core.uikit.emoji.view.UiKitEmojiconEditText
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import databinding.FeedBackNewBinding
import decoration.SpaceItemDecoration
import gallery.ImageAdapter
import app.i18n.ResourceHelper
import kotlinx.coroutines.launch
import logging.logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.statusbar.StatusBarUtils
import app.resources.extra.ResourcesGroup12
import app.text.StringUtils
import app.input.LengthLimitFilter as MaxLengthFilter
import toast.ToastHelper
import uikit.refresh.UiKitManager
import app.feedback.FeedbackState
import util.DensityUtils
import utils.ExceptionLogger
import feedback.viewmodel.FeedbackViewModel

class FeedBackNewActivity : AppCompatActivity(), AlsScreen {
    private val tag = FeedBackNewActivity::class.java.simpleName

    private lateinit var binding: FeedBackNewBinding

    private var adapter: ImageAdapter? = null
    /**
     * Holds the current attachments: image URIs, or a single parsed video path when isVideo is
     * true.
     */
    private val selectedUris = mutableListOf<Uri>()

    private var isVideo = false
    private var videoPath: String? = null

    private var inputMethodManager: InputMethodManager? = null
    private val handler = Handler(Looper.getMainLooper())

    private val viewModel: FeedbackViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before the layout is inflated below; it is paired with
        // removeContext in onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)

        StatusBarUtils.applyStatusBar(this)
        binding = FeedBackNewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pads the root view by the system-bar insets.
        binding.root.applyWindowInsets()

        initViews()
        // Called here and again from onResume, so the keyboard is requested each time the screen
        // returns to the foreground.
        focusEditorDelayed()
        initViewModel()
    }

    override fun onResume() {
        super.onResume()
        focusEditorDelayed()
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }

    private fun View.applyWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            // Returning the insets unchanged leaves them available to child views.
            insets
        }
    }

    private fun initViews() {
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        setupListeners()
        setupRecyclerView()
    }

    private fun initViewModel() {
        // Three child coroutines collect their flows side by side, so a slow state update does not
        // hold up button or media updates.
        lifecycleScope.launchWhenCreated {
            launch {
                viewModel.uiState.collect { state ->
                    when (state) {
                        is FeedbackState.Idle -> binding.loading.hide()
                        is FeedbackState.Loading -> {
                            binding.loading.show()
                            ExceptionLogger.dismissLoading(this@FeedBackNewActivity, null)
                        }
                        is FeedbackState.Success -> {
                            binding.loading.hide()
                            // The toast is posted after 50 ms and finish after 100 ms, so the
                            // message is queued before the activity closes.
                            handler.postDelayed({
                                ToastHelper.showToast(
                                    ResourceHelper.getStringForContext(this@FeedBackNewActivity, ResourcesGroup12.resSmallM)
                                )
                            }, 50)

                            handler.postDelayed({
                                finish()
                            }, 100)

                            // Both buttons are disabled at once, so nothing can resubmit or go
                            // back during the 100 ms before finish.
                            binding.btnBack.isEnabled = false
                            binding.btnSubmit.isEnabled = false
                        }
                        is FeedbackState.Error -> {
                            binding.loading.hide()
                            ToastHelper.showToast(state.msg)
                        }
                    }
                }
            }

            launch {
                viewModel.publishEnabled.collect { enabled ->
                    binding.btnSubmit.isEnabled = enabled
                }
            }

            launch {
                viewModel.mediaState.collect { state ->
                    if (!StringUtils.isBlankOrNull(state.video)) {
                        setVideo(state.video)
                    } else {
                        setImages(state.imgList)
                    }
                }
            }
        }
    }

    private fun setImages(uriList: List<Uri>?) {
        logger.logInfo(tag, "setImage :: uriListSize = ${uriList?.size}, uriList = $uriList")
        isVideo = false
        adapter?.setVideoMode(false)
        selectedUris.clear()
        // A null list leaves the selection empty, which clears the grid.
        uriList?.let { selectedUris.addAll(it) }
        adapter?.notifyDataSetChanged()
        if (selectedUris.isNotEmpty()) {
            // Scrolls one slot past the last URI, so three URIs scroll to position 3.
            binding.rvImages.scrollToPosition(selectedUris.lastIndex + 1)
        }
    }

    private fun setupRecyclerView() {
        binding.rvImages.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        binding.rvImages.addItemDecoration(SpaceItemDecoration(DensityUtils.dp(8), columnCount = 3))

        adapter = ImageAdapter(this, selectedUris, viewModel.maxImages, object : ImageAdapter.Listener {
            override fun onAddClick() {
                // The picker opens only while fewer than 9 URIs are selected. This count is
                // separate from the viewModel.maxImages value passed to the adapter.
                if (selectedUris.size < 9) {
                    viewModel.selectMedia(this@FeedBackNewActivity)
                }
            }

            override fun onDeleteClick(index: Int) {
                viewModel.deleteMedia(index)
            }

            override fun onPreviewClick(index: Int) {
                if (isVideo) {
                    // A null video path is passed as an empty string.
                    UiKitManager.getView().launchVideoPreview(this@FeedBackNewActivity, videoPath ?: "")
                } else {
                    UiKitManager.getView().launchImagePreview(
                        this@FeedBackNewActivity,
                        index,
                        *selectedUris.map { it.toString() }.toTypedArray()
                    )
                }
            }
        })

        binding.rvImages.adapter = adapter
        // 关闭 change 动画
        (binding.rvImages.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        adapter?.notifyDataSetChanged()
    }

    private fun setupListeners() {
        binding.editContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                val content = s.toString()
                viewModel.onContentChanged(content)
                // The counter always shows a maximum of 2000. The real limit is set by the filter
                // below using viewModel.maxTextLength.
                binding.tvCount.text = "${content.length}/2000"
            }
        })

        binding.editContent.filters = arrayOf(MaxLengthFilter(viewModel.maxTextLength))

        binding.editContent.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            // ACTION_MASK removes the pointer-index bits, so only the action type is compared.
            if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false lets the text field handle the touch in the usual way.
            false
        }

        binding.editContent.setOnClickListener { }
        binding.btnBack.setOnClickListener { onBackPressed() }
        binding.btnSubmit.setOnClickListener { uploadMoment() }
    }

    private fun setVideo(mPostVideoPath: String?) {
        videoPath = mPostVideoPath
        logger.logInfo(tag, "setVideo :: mPostVideoPath = $mPostVideoPath")
        if (!StringUtils.isBlankOrNull(mPostVideoPath)) {
            isVideo = true
            selectedUris.clear()
            // The video path takes the single slot in the shared list, so the grid and the empty
            // checks treat it as one item.
            selectedUris.add(Uri.parse(mPostVideoPath))
            adapter?.setVideoMode(isVideo)
            adapter?.notifyDataSetChanged()
        } else {
            // Reached only when the given path is blank. The current selection stays as it was.
            ToastHelper.showToast(ResourceHelper.getStringForContext(this, ResourcesGroup12.resSmallJ))
        }
    }

    private fun focusEditorDelayed() {
        // The 300 ms delay lets the view settle before focus and the keyboard are requested.
        binding.editContent.postDelayed({ showKeyboardFor(binding.editContent) }, 300)
    }

    private fun showKeyboardFor(editText: UiKitEmojiconEditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        // Flag 0 asks for the keyboard without forcing it.
        inputMethodManager?.showSoftInput(editText, 0)
    }

    private fun dismissLoading() {
        if (binding.loading.isShowing()) binding.loading.hide()
        ExceptionLogger.dismissLoading(this, null)
    }

    /**
     * Text made only of spaces counts as content here. If adapter is null, null == 0 is false, so
     * the form counts as non-empty and back opens the dialog.
     */
    private fun isContentEmpty() = binding.editContent.text.toString().isEmpty() && adapter?.getDataCount() == 0

    private fun showExitDialog() {
        FeedbackConfirmDialog(
            this,
            ResourceHelper.getStringForContext(this, ResourcesGroup12.resSmallH),
            onConfirm = {
                dismissLoading()
                finish()
            },
            onCancel = { }
        ).show()
    }

    override fun onBackPressed() {
        // Back is ignored while the loading view is visible, so the user cannot leave during a
        // submit.
        if (binding.loading.visibility == View.VISIBLE) return
        if (!isContentEmpty()) showExitDialog()
        else {
            dismissLoading()
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to the view model, which may then emit a new mediaState.
        viewModel.handleActivityResult(requestCode, resultCode, data)
    }

    private fun uploadMoment() {
        logger.logVerbose(tag, "uploadMoment:: mIsVideo=$isVideo")
        val content = binding.editContent.text.toString()
        // Unlike isContentEmpty, this check treats text made only of spaces as empty.
        val isTextEmpty = StringUtils.isBlankOrNull(content)
        val isImageEmpty = (selectedUris.isEmpty())
        val isVideoEmpty = StringUtils.isBlankOrNull(videoPath)

        // Publishes when at least one of text, images or video is present. Otherwise it shows a
        // toast and does not call the view model.
        if (isVideoEmpty && isImageEmpty && isTextEmpty) {
            ToastHelper.showToast(ResourceHelper.getStringForContext(this, ResourcesGroup12.resSmallK))
        } else {
            viewModel.publishMoment()
        }
    }

    override fun getScreenName(): String = "意见反馈页"
}
