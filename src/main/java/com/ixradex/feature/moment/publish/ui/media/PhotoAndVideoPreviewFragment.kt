/*
 * A full-screen preview of a just-captured photo or video. newPhotoInstance or newVideoInstance
 * builds it, putting the path and size into the arguments. onCreateView inflates the binding and
 * calls initView. initView shows the photo container when a photo path exists, otherwise the video
 * container with looping playback. Confirm posts an RxBus event and hands the path back to the
 * host activity as its result before finishing it. Delete removes the file and pops the back
 * stack. The MediaPlayer is created in playVideo and gets its surface and source only once the
 * SurfaceView's surface exists.
 */
package com.ixradex.feature.moment.publish.ui.media

import Ee.PhotoPreviewBinding
import app.image.loadUrlDrawable
import app.text.StringUtils
import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import com.luck.picture.lib.entity.EventEntity
import com.luck.picture.lib.rxbus2.RxBus
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.io.File

class PhotoAndVideoPreviewFragment : Fragment() {

    private var _binding: PhotoPreviewBinding? = null

    private val binding: PhotoPreviewBinding
        get() = _binding!!

    private var mediaPlayer: MediaPlayer? = null

    /**
     * Treated as a loadable URL for display and as a local file path by the delete button; the
     * same holds for mVideoUrl.
     */
    private var mPhotoUrl: String = ""

    private var mVideoUrl: String = ""

    private var width: Int = 0

    private var height: Int = 0

    private fun initView() {
        // Without arguments both paths stay empty, so neither container is made visible.
        arguments?.let { arg ->
            mPhotoUrl = arg.getString(PHOTO_URL, "")
            mVideoUrl = arg.getString(VIDEO_URL, "")
            width = arg.getInt(WIDTH, 0)
            height = arg.getInt(HEIGHT, 0)
        }
        // The photo takes precedence when both paths are set. Each factory sets only one, so this
        // branch order matters only for hand-built arguments.
        if (!StringUtils.isBlankOrNull(mPhotoUrl)) {
            binding.photoContainer.visibility = View.VISIBLE
            binding.photoView.loadUrlDrawable(mPhotoUrl)
        } else if (!StringUtils.isBlankOrNull(mVideoUrl)) {
            binding.videoContainer.visibility = View.VISIBLE
            playVideo(mVideoUrl)
        }
        binding.confirmPhotoButton.setOnClickListener { view: View ->
            val cameraEvent = EventEntity()
            // Both confirm handlers post the same event code before setting the result.
            cameraEvent.what = 2770
            RxBus.getDefault().post(cameraEvent)
            val intent = Intent()
            // Photo and video both return under this one key, so the receiver must tell them apart
            // by the path itself.
            intent.putExtra("face_unity_file", mPhotoUrl)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        binding.deletePhotoButton.setOnClickListener { view: View ->
            if (!StringUtils.isBlankOrNull(mPhotoUrl)) {
                // The return value of delete is ignored. If deletion fails, the file remains but
                // the back stack is still popped.
                val file = File(mPhotoUrl)
                file.delete()
            }
            parentFragmentManager.popBackStack()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        binding.confirmVideoButton.setOnClickListener { view: View ->
            val cameraEvent = EventEntity()
            cameraEvent.what = 2770
            RxBus.getDefault().post(cameraEvent)
            val intent = Intent()
            intent.putExtra("face_unity_file", mVideoUrl)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        binding.deleteVideoButton.setOnClickListener { view: View ->
            if (!StringUtils.isBlankOrNull(mVideoUrl)) {
                val file = File(mVideoUrl)
                file.delete()
            }
            parentFragmentManager.popBackStack()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun playVideo(url: String) {
        // The prepared callback reads the field rather than the lambda's player, so it acts on
        // whatever mediaPlayer holds at that moment.
        mediaPlayer = MediaPlayer().apply {
            setOnPreparedListener {
                mediaPlayer?.isLooping = true
                mediaPlayer?.start()
            }
        }
        binding.surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // The order matters. The surface is attached first, the source must be set before
                // prepareAsync, and playback begins only in the prepared callback above.
                mediaPlayer?.setSurface(holder.surface)
                mediaPlayer?.setDataSource(url)
                mediaPlayer?.prepareAsync()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {

            }

        })
    }

    /**
     * Inflated with the fragment's own layoutInflater. initView must run here because it needs the
     * binding before the root is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = PhotoPreviewBinding.inflate(layoutInflater)
        initView()
        return _binding?.root
    }

    companion object {

        private const val PHOTO_URL = "photo_url"

        private const val VIDEO_URL = "video_url"

        private const val WIDTH = "width"

        private const val HEIGHT = "height"

        /**
         * The pair's first value is stored as the width and its second as the height;
         * newVideoInstance does the same.
         */
        fun newPhotoInstance(url: String, size: Pair<Int, Int>): Fragment {
            val fragment = PhotoAndVideoPreviewFragment()
            val bundle = Bundle()
            bundle.putString(PHOTO_URL, url)
            bundle.putInt(WIDTH, size.first)
            bundle.putInt(HEIGHT, size.second)
            fragment.arguments = bundle
            return fragment
        }

        fun newVideoInstance(url: String, size: Pair<Int, Int>): Fragment {
            val fragment = PhotoAndVideoPreviewFragment()
            val bundle = Bundle()
            bundle.putString(VIDEO_URL, url)
            bundle.putInt(WIDTH, size.first)
            bundle.putInt(HEIGHT, size.second)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 视频释放
        mediaPlayer?.apply {
            // Stop and release run only when the player is still playing at destroy time.
            if (isPlaying) {
                stop()
                release()
            }
        }
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each of the tracked lifecycle overrides calls super first and then reports the event to
        // the analytics helper.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    /**
     * The listener is set on every start. It pads the root's top by the system window's top inset
     * and returns CONSUMED, so child views do not apply the inset again.
     */
    override fun onStart() {
        super.onStart()
        // 根布局顶部留出系统栏的高度
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            binding.root.updatePadding(top = insets.systemWindowInsetTop)
            WindowInsetsCompat.CONSUMED
        }
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
