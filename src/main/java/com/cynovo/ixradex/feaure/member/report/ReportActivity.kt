/*
 * Collects a report against a target and submits it through ReportViewModel. The target comes from
 * an encoded intent extra, which locks the field, or from the user typing it. Two category lists,
 * a reason of at most 200 characters, up to nine images and a block toggle make up the rest of the
 * report. Every input change calls refreshSubmitState, which enables the submit button only when
 * all required parts are present. Category lists, block state and submit results arrive as flows
 * collected while the screen is started, and gallery and camera picks return through
 * onActivityResult.
 */
package com.cynovo.ixradex.feaure.member.report

import app.list.adapters.PicturePickerAdapter
import app.list.adapters.SelectAdapter
import app.list.adapters.SelectableListAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.luck.picture.lib.MediaSelectUtil
import com.luck.picture.lib.PictureSelector
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.core.uikit.component.UiKitMediaPreviewActivity
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import databinding.ActivityReportBinding
import decoration.SpaceItemDecoration
import util.DensityUtils
import kotlinx.coroutines.launch
import koin.ReportLoggerHolder
import navigation.ActivityRequest
import org.koin.androidx.viewmodel.ext.android.viewModel
import res.ResDrawables
import res.ResStrings
import app.i18n.ResourceHelper
import router.Router
import report.CategoryState
import report.ReportCategoryState
import app.text.StringUtils
import codec.StringCodec
import toast.ToastHelper
import click.setOnClick
import member.report.viewmodel.ReportViewModel
import java.io.File

class ReportActivity : AppCompatActivity(), AlsScreen {

    companion object {
        private val TAG = ReportActivity::class.java.simpleName
        /**
         * Request codes tell the in-app camera result and the gallery result apart in
         * onActivityResult.
         */
        private const val REQUEST_CODE_PICK_CAMERA = 998
        private const val REQUEST_CODE_PICK_GALLERY = 999
        /**
         * Caps the image list: with 3 images already added, openImagePicker asks the gallery for
         * at most 6 more.
         */
        private const val MAX_IMAGE_COUNT = 9
    }

    /**
     * Holds the encoded target from the intent; initialTarget decodes it, and an empty value
     * leaves the target field open for typing.
     */
    private val targetId by lazy { intent.getStringExtra("target_id") ?: "" }
    private val sceneId by lazy { intent.getStringExtra("scene_id") ?: "" }
    private val source by lazy { intent.getStringExtra("source") ?: "" }
    /**
     * Defaults to 0 when the extra is absent and is sent as its decimal string.
     */
    private val mode by lazy { intent.getIntExtra("mode", 0) }
    /**
     * Optional image preloaded into the picker list during setupViews.
     */
    private val imagePath by lazy { intent.getStringExtra("image_path") }

    private val binding by lazy { ActivityReportBinding.inflate(layoutInflater) }

    /**
     * Its selected positions count as report categories, together with blockAdapter's selected
     * ids.
     */
    private val targetAdapter by lazy { SelectableListAdapter(true) }
    private val blockAdapter by lazy { SelectAdapter() }

    private val imageAdapter by lazy { PicturePickerAdapter(true, MAX_IMAGE_COUNT) }

    private val viewModel: ReportViewModel by viewModel()
    /**
     * Main-looper handler used only to delay finish after a successful report.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // ===== Lifecycle =====

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and is paired with removeContext in onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ::applyWindowInsets)

        // setupViews fills the input fields before initData starts collectors, whose handlers call
        // refreshSubmitState and read those fields.
        setupListeners()
        setupViews()
        initData()
    }

    override fun onDestroy() {
        // Clears the camera callback registered through MediaSelectUtil before the activity is
        // torn down.
        MediaSelectUtil.resetCameraSelectListener()
        super.onDestroy()
        XmlStringResourceProcessor.removeContext(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ReportLoggerHolder.logger.i(TAG, "report_center -> onActivityResult :: resultCode = $resultCode, requestCode = $requestCode")
        // Cancelled or failed results are logged above but add no images.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            REQUEST_CODE_PICK_CAMERA -> {
                try {
                    // The camera page returns its file path in this extra, and a blank or null
                    // path adds nothing.
                    val cameraPath = data?.getStringExtra("face_unity_file")
                    ReportLoggerHolder.logger.i(TAG, "report_center -> onActivityResult :::: REQUEST_CODE_PICK_CAMERA :: cameraPath = $cameraPath")
                    if (!StringUtils.isBlankOrNull(cameraPath)) addImages(listOf(cameraPath ?: ""))
                } catch (e: Exception) { }
            }
            REQUEST_CODE_PICK_GALLERY -> {
                try {
                    val selectedPhotos = PictureSelector.obtainMultipleResult(data)
                    // Uses the compressed file when one exists; null paths are then dropped before
                    // adding.
                    val selectedImgList = selectedPhotos.map { if (it.isCompressed) it.compressPath else it.path }
                    addImages(selectedImgList.filterNotNull())
                } catch (e: Exception) { }
            }
        }
    }

    // ===== Setup =====

    private fun setupListeners() {
        binding.btnSubmit.setOnClickListener { binding.onSubmitClick(it) }
        // Tapping the row toggles block state in the view model, and the switch only mirrors that
        // state through getBlockState.
        binding.constraintBlock.setOnClick { viewModel.toggleBlock() }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews() {
        binding.ivBack.setOnClickListener { binding.onBackClick(it) }
        binding.tvReportRecord.setOnClick { startActivity(Intent(this, ReportRecordActivity::class.java)) }

        // Target RecyclerView
        binding.rvReportType.setAdapter(targetAdapter)
        // Adds 4 dp of spacing between category items, converted to pixels for the current
        // density.
        binding.rvReportType.addItemDecoration(SpaceItemDecoration(DensityUtils.dpToPx(4)))

        // Live category RecyclerView
        binding.rvLiveReportType.setAdapter(blockAdapter)
        binding.rvLiveReportType.addItemDecoration(SpaceItemDecoration(DensityUtils.dpToPx(4)))

        // Image
        imageAdapter.listener = (object : PicturePickerAdapter.OnPictureActionListener {
            override fun onAddRequested() { openImagePicker() }
            override fun onDeleteRequested(position: Int) { this@ReportActivity.removeImage(position) }
            override fun onItemClicked(position: Int) { previewImage(position) }
        })
        binding.rvReportImage.setAdapter(imageAdapter)

        // Typing a target re-evaluates whether submit can be enabled.
        binding.etInputReportTarget.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshSubmitState()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // Target ID
        val initialTarget = initialTarget
        // A target passed in by the intent is shown read-only with the disabled background, so the
        // user cannot change it.
        if (initialTarget.isNotEmpty()) {
            binding.etInputReportTarget.setText(initialTarget)
            binding.etInputReportTarget.isEnabled = false
            binding.etInputReportTarget.isFocusable = false
            binding.etInputReportTarget.setBackgroundResource(ResDrawables.bg_input_disabled)
        } else {
            binding.etInputReportTarget.isEnabled = true
            binding.etInputReportTarget.isFocusable = true
            binding.etInputReportTarget.setBackgroundResource(ResDrawables.bg_input)
        }

        // Returns true for every touch so the switch never flips itself; the toggle goes to the
        // view model on finger-up.
        binding.switchBlock.setOnTouchListener { v, event -> binding.onBlockSwitchTouch(v, event) }

        // Initial images
        if (!imagePath.isNullOrEmpty()) {
            imageAdapter.addPath(imagePath!!)
        }
        // Sets the counter and submit state, whether or not an image was preloaded.
        updateImageCounter()

        // Input length limit
        binding.etReportReason.filters = arrayOf(InputFilter.LengthFilter(200))
        binding.etReportReason.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshSubmitState()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // Adapter click callbacks
        targetAdapter.setOnItemClickListener { pos, list -> viewModel.onCategoryClick(pos, list) }
        blockAdapter.listener = SelectAdapter.OnSelectionChangedListener { pos, list -> viewModel.onLiveCategoryClick(pos, list) }
    }

    private fun initData() {
        lifecycleScope.launch {
            // Collectors run only while the activity is at least STARTED, are cancelled when it
            // stops and restart when it starts again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.getCategoryState().collect { state ->
                        when (state) {
                            is CategoryState.CategoriesLoaded -> {
                                binding.layoutReportType.visibility = View.VISIBLE
                                // The new list can change which positions are selected, so the
                                // submit state is recomputed right after.
                                targetAdapter.submitList(state.categories)
                                refreshSubmitState()
                            }
                            is CategoryState.Empty -> binding.layoutReportType.visibility = View.GONE
                        }
                    }
                }
                launch {
                    viewModel.getLiveCategoryState().collect { state ->
                        when (state) {
                            is ReportCategoryState.Loaded -> {
                                binding.layoutLiveReportType.visibility = View.VISIBLE
                                blockAdapter.setItems(state.categories)
                            }
                            is ReportCategoryState.Empty -> binding.layoutLiveReportType.visibility = View.GONE
                        }
                    }
                }
                launch {
                    viewModel.getReportEvents().collect { success ->
                        binding.reportLoadingView.hide()
                        if (success) {
                            ToastHelper.showLong(ResourceHelper.getStringForContext(this@ReportActivity, ResStrings.report_success))
                            // Finishes 100 ms after showing the success toast.
                            mainHandler.postDelayed({ finish() }, 100)
                        }
                    }
                }
                launch {
                    // Keeps the switch in step with the view model's block state, including
                    // toggles from the row and from the switch.
                    viewModel.getBlockState().collect { isBlocked -> binding.switchBlock.setOpened(isBlocked) }
                }
            }
        }
    }

    // ===== Event handling =====

    private fun ActivityReportBinding.onSubmitClick(v: View) {
        // Checks the reason first, then that at least one category from either list is selected,
        // and shows a toast for the first missing part.
        val reason = reason
        if (StringUtils.isBlankOrNull(reason)) {
            ToastHelper.showRes(ResStrings.report_reason_empty)
            return
        }
        val selectedCategories = targetAdapter.getSelectedPositions()
        val selectedLiveCategories = blockAdapter.getSelectedIds()
        if (selectedCategories.isEmpty() && selectedLiveCategories.isEmpty()) {
            ToastHelper.showRes(ResStrings.report_type_empty)
            return
        }
        // The loading view is shown here and is hidden when a report result arrives.
        binding.reportLoadingView.show()

        val targetId = targetText
        // The report is sent only when the trimmed target text is not empty.
        if (targetId.isNotEmpty()) {
            val params = mapOf(
                "target_id" to (StringCodec.encode(targetId) ?: ""),
                "reason" to reason,
                "scene_id" to sceneId,
                "source" to source,
                "mode" to mode.toString(),
                "is_block_target_id" to if (isBlockTarget) "1" else "0"
            )
            // Puts targetAdapter's selected positions first, then blockAdapter's selected ids.
            val combinedList = selectedCategories + selectedLiveCategories
            // Each image path is wrapped as a File for upload.
            viewModel.report(combinedList, params, imagePaths.map { File(it) })
            return
        }
    }

    private fun ActivityReportBinding.onBackClick(v: View) {
        finish()
    }

    /**
     * Always consumes the event, so the switch's own click handling never runs.
     */
    private fun ActivityReportBinding.onBlockSwitchTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            viewModel.toggleBlock()
        }
        return true
    }

    // ===== Image handling =====

    private fun openImagePicker() {
        // Returns without opening the picker when the list already holds MAX_IMAGE_COUNT images.
        val remaining = MAX_IMAGE_COUNT - imageCount
        if (remaining <= 0) return

        // The lambda handles the picker's camera entry and sends it to the in-app camera page.
        MediaSelectUtil.selectPhotos(this, REQUEST_CODE_PICK_GALLERY, remaining) { context ->
            onSelectPhotosRequest(context)
        }
    }

    private fun openCamera() {
        // Opens the photo-only camera page, and its result comes back to onActivityResult under
        // REQUEST_CODE_PICK_CAMERA.
        Router.build("/moment/photograph_and_video")
            .withParam("photo_only", true)
            .withOptions(ActivityRequest(requestCode = REQUEST_CODE_PICK_CAMERA, activity = this))
            .navigate()
    }

    private fun previewImage(position: Int) {
        val paths = imagePaths
        if (paths.isEmpty()) return
        // The preview gets every image as a file URI plus the tapped position, so it can open on
        // that image and page through the rest.
        val uriList = paths.map { Uri.fromFile(File(it)) }
        Intent(this, UiKitMediaPreviewActivity::class.java).apply {
            putParcelableArrayListExtra("imgUriList", ArrayList(uriList))
            putExtra("position", position)
            startActivity(this)
        }
    }

    private fun removeImage(position: Int) {
        // Positions outside the current list are ignored, leaving the list and counter unchanged.
        if (position !in imagePaths.indices) return
        imageAdapter.removeAt(position)
        updateImageCounter()
    }

    private fun addImages(paths: List<String>) {
        // Empty results leave the list and counter as they are.
        if (paths.isEmpty()) return
        imageAdapter.addPaths(paths)
        updateImageCounter()
    }

    private fun updateImageCounter() {
        // Formats the current count with the cap, for example 3 and 9, then rechecks submit.
        binding.tvImageCount.text = ResourceHelper.getFormattedStringForContext(this, ResStrings.report_image_count, imageCount, MAX_IMAGE_COUNT)
        refreshSubmitState()
    }

    // ===== State helpers =====

    private fun refreshSubmitState() {
        // Needs a selection in either list, a non-blank reason, a non-empty target and at least
        // one image; with the reason filled but 0 images the button stays disabled.
        binding.btnSubmit.isEnabled = hasSelection && !StringUtils.isBlankOrNull(reason) && targetText.isNotEmpty() && imageCount > 0
    }

    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Pads the root by the system bar insets, since edge-to-edge lets content draw under the
        // bars.
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        return insets
    }

    // Camera entry of the photo picker: opens the in-app camera page instead
    private fun onSelectPhotosRequest(context: Context): Boolean {
        // The picked photo returns through onActivityResult rather than through the picker.
        openCamera()
        return false
    }

    private val initialTarget: String
        get() = if (targetId.isEmpty()) "" else StringCodec.decode(targetId)

    private val isBlockTarget: Boolean
        get() = binding.switchBlock.isOpened()

    private val reason: String
        get() = binding.etReportReason.text.toString().trim()

    private val targetText: String
        get() = binding.etInputReportTarget.text.toString().trim()

    private val imagePaths: List<String>
        get() = imageAdapter.paths

    private val imageCount: Int
        get() = imagePaths.size

    private val hasSelection: Boolean
        get() = targetAdapter.getSelectedPositions().isNotEmpty() ||
            blockAdapter.getSelectedIds().isNotEmpty()

    /**
     * Fixed screen name reported through the AlsScreen interface.
     */
    override fun getScreenName(): String = "举报页"
}
