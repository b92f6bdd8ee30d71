/*
 * Shows a full-screen preview of a cover image, a swipeable list of images and a video, driven by
 * intent extras and by UiKitMediaPreviewActivityInjection. onCreate inflates the binding, reads
 * extras, installs inset handling and optional FLAG_SECURE, then calls setupViews, which wires the
 * pager and runs setupCover, initImageList and setupVideo in that order. Each image page goes into
 * views, the list handed to PreviewPagerAdapter, and adds one mark view to layoutMark, so page
 * index and mark index line up. currentPosition tracks the highlighted mark between page changes.
 * Tapping the back button, the cover or an image page finishes the activity.
 */
package com.obrovan.core.uikit.component

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import app.image.ImageLoader
import app.image.ImageScaleType
import adapter.PreviewPagerAdapter
import com.bm.library.PhotoView
import com.obrovan.core.uikit.view.UiKitVideoView
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import databinding.ActivityUiKitMediaPreviewBinding
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import ui.statusbar.StatusBarUtils
import res.DrawableRes
import app.resources.LayoutIds
import uikit.refresh.UiKitLoggers
import app.resources.ViewIds
import router.Router

class UiKitMediaPreviewActivity(): AppCompatActivity() {
    private val TAG = UiKitMediaPreviewActivity::class.java.simpleName

    /**
     * Single cover URL; when non-empty, setupCover copies it over images, so it takes precedence.
     */
    var imgUrl: String? = null

    var images: String? = null

    var imgList: List<String> = ArrayList()

    /**
     * Only set by the injection class; readIntentExtras never reads it.
     */
    var imgUriList: List<Uri?>? = null

    /**
     * Initial page and mark index; readIntentExtras only replaces it with a positive extra.
     */
    var position: Int = 0

    var videoPath: String? = null

    /**
     * A value of 1 makes setupVideo inset the video through adjustVideoLayout; only the injection
     * sets it.
     */
    var from: Int = 0

    /**
     * Passed to the video view together with the path; only the injection sets it.
     */
    var videoImageBgUrl: String? = null

    /**
     * Checked in onCreate after readIntentExtras to decide on FLAG_SECURE, which keeps the window
     * out of screenshots.
     */
    var enableSecure: Boolean = false

    /**
     * Pages for the pager; addImagePage appends here and then notifies pagerAdapter.
     */
    private var views: java.util.ArrayList<View?> = arrayListOf()
    private var pagerAdapter: PreviewPagerAdapter? = null
    /**
     * Index of the mark currently styled as selected; the page listener resets that mark to normal
     * on the next change.
     */
    private var currentPosition = 0

    private var _binding: ActivityUiKitMediaPreviewBinding? = null
    /**
     * Throws if used before onCreate inflates the binding.
     */
    private val binding: ActivityUiKitMediaPreviewBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and is paired with removeContext in onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        StatusBarUtils.applyStatusBar(this, navigationBarColor = 0)
        super.onCreate(savedInstanceState)

        Router.init(this)
        // The binding must exist before the insets listener and setupViews touch it.
        _binding = ActivityUiKitMediaPreviewBinding.inflate(layoutInflater)

        // Extras must be read before enableSecure is checked below.
        readIntentExtras()
        // Runs on each inset dispatch; the insets are returned unconsumed, so child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // apply top-safe area to back button
            val lpBack = binding.backBtn.layoutParams as ViewGroup.MarginLayoutParams
            lpBack.topMargin = systemBars.top
            binding.backBtn.layoutParams = lpBack
            // pass the bottom inset to the video view
            binding.videoView.setBottomPadding(systemBars.bottom)
            insets
        }
        if (enableSecure) {
            window?.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }
        setContentView(binding.root)
        setupViews()
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }

    fun readIntentExtras() {
        // Each string extra overwrites its field only when present, so values set earlier are kept
        // otherwise.
        intent.getStringExtra("imgurl")?.let { imgUrl = it }
        intent.getStringExtra("images")?.let { images = it }
        intent.getStringArrayListExtra("imgList")?.let { imgList = it.toList() }
        intent.getStringExtra("video_path")?.let { videoPath = it }
        // A missing, zero or negative extra keeps the current position; for example, an earlier
        // value of 2 survives an absent extra.
        val pos = intent.getIntExtra("position", 0)
        if (pos > 0) position = pos
        // Always assigned, so a missing extra resets enableSecure to false.
        enableSecure = intent.getBooleanExtra("enable_secure", false)
    }

    private fun setupViews() {
        // The adapter must be set before initImageList, because addImagePage dereferences
        // pagerAdapter with !!.
        pagerAdapter = PreviewPagerAdapter(views)
        binding.viewPager.adapter = pagerAdapter

        if (videoPath.isNullOrBlank() && images.isNullOrBlank() && imgUriList.isNullOrEmpty()) {
            // nothing to preview; no action is taken here
        }

        binding.backBtn.setOnClickListener { finish() }

        // Order matters: setupCover may copy imgUrl into images, and initImageList needs the
        // adapter set above.
        setupCover()
        initImageList()
        setupVideo()
    }

    fun setupCover() {
        if (!TextUtils.isEmpty(imgUrl)) images = imgUrl
        if (!TextUtils.isEmpty(images)) {
            binding.coverImage.visibility = View.VISIBLE
            // Loads into coverImage with the placeholder drawable; the cover stays hidden when
            // both imgUrl and images are empty.
            ImageLoader.loadUrlDrawable(binding.coverImage, images, DrawableRes.coverPlaceholder)
            binding.coverImage.setOnClickListener { finish() }
        }
    }

    fun initImageList() {
        // URI pages come first, then imgList pages; both lists may be filled, so 2 URIs and 3 URLs
        // give 5 pages and 5 marks.
        if (!imgUriList.isNullOrEmpty()) {
            UiKitLoggers.getLogger().v(TAG, "initImageList :: setImageUriList = $imgUriList")
            binding.imageContainer.visibility = View.VISIBLE
            for (uri in imgUriList!!) {
                // The empty URL makes addImagePage fall through to the URI's path.
                addImagePage("", uri?.path)
            }
            // Called after each batch, so the pager and the selected mark follow position once
            // pages exist.
            updateBottomMark()
        }
        if (imgList.isNotEmpty()) {
            UiKitLoggers.getLogger().v(TAG, "initImageList :: setImgList = $imgList")
            binding.imageContainer.visibility = View.VISIBLE
            for (url in imgList) {
                addImagePage(url, null)
            }
            updateBottomMark()
        }

        // The listener is added even with no pages; it relies on exactly one mark view per page
        // index.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Restyles the new page's mark as selected and the previous one as normal, then
            // records the new index.
            override fun onPageSelected(position: Int) {
                val iconCur = binding.layoutMark.getChildAt(position).findViewById<TextView>(ViewIds.textMark)
                iconCur?.setBackgroundResource(DrawableRes.markSelected)
                val iconPrev = binding.layoutMark.getChildAt(currentPosition).findViewById<TextView>(ViewIds.textMark)
                iconPrev?.setBackgroundResource(DrawableRes.markNormal)
                currentPosition = position
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    fun addImagePage(imgUrl: String?, path: String?) {
        val pageView = View.inflate(this, LayoutIds.imagePage, null)
        val imageView = pageView.findViewById<PhotoView>(ViewIds.imgPhoto)
        imageView?.b0()
        // The URL wins over the path; if both are empty, the page is still added with no image,
        // keeping pages and marks aligned.
        when {
            !TextUtils.isEmpty(imgUrl) -> {
                ImageLoader.loadUrlDrawable(imageView, imgUrl, scaleType = ImageScaleType.FIT_CENTER)
            }
            !TextUtils.isEmpty(path) -> {
                ImageLoader.loadUrlDrawable(imageView, path, scaleType = ImageScaleType.FIT_CENTER)
            }
        }
        views.add(pageView)
        // Notified after every append so the pager sees each new page.
        pagerAdapter!!.notifyDataSetChanged()
        imageView?.setOnClickListener { finish() }
        // One mark per page, in the same order, so the mark index equals the page index.
        val icon = View.inflate(this, LayoutIds.markItem, null)
        binding.layoutMark.addView(icon)
    }

    fun setupVideo() {
        if (!TextUtils.isEmpty(videoPath)) {
            binding.videoView.visibility = View.VISIBLE
            // A from value of 1 shrinks the video with fixed margins before playback starts.
            if (from == 1) {
                adjustVideoLayout()
            }
            // The !! holds because the isEmpty check above rules out null.
            binding.videoView.play(videoPath!!, videoImageBgUrl, UiKitVideoView.PlayMode.AUTO_PLAY)
        }
    }

    fun updateBottomMark() {
        // With no pages there is nothing to select, and the pager is left untouched.
        if (binding.layoutMark.childCount <= 0) return
        binding.viewPager.currentItem = position
        currentPosition = position
        // A position past the last page, such as 5 with 3 pages, stops here with no mark
        // highlighted.
        if (binding.layoutMark.getChildAt(position) == null) return

        val iconCur = binding.layoutMark.getChildAt(position).findViewById<TextView>(ViewIds.textMark)
        iconCur?.setBackgroundResource(DrawableRes.markSelected)
        pagerAdapter!!.notifyDataSetChanged()
        // Marks only show with two or more pages, so a single image has no indicator.
        binding.layoutMark.visibility = if (binding.layoutMark.childCount > 1) View.VISIBLE else View.GONE
        UiKitLoggers.getLogger().e(TAG, "setBottomMark: ${binding.layoutMark.childCount}  viewpager ${binding.viewPager.childCount}")
    }

    fun adjustVideoLayout() {
        // The params are built fresh from MATCH_PARENT, so rules on the video view's previous
        // layout params are not carried over.
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        // setMargins takes pixels, so the 80 margin is not scaled by screen density.
        params.setMargins(80, 80, 80, 80)
        binding.videoView.layoutParams = params
        binding.videoView.requestLayout()
    }
}
