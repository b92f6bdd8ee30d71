/*
 * Shows a camera preview in a fragment; a tap takes a photo, and the record button's start and
 * release callbacks begin and end a video. photoOnly is read from the arguments in onCreate,
 * before onCreateView inflates the binding, ensures the private "media" directory exists and calls
 * initView. initView wires the listeners and then starts the camera. Each saved file path is kept
 * in a field, and the async camera callbacks read it when they replace the container with
 * PhotoAndVideoPreviewFragment on the back stack. onDestroyView stops the camera and clears it, so
 * the next view builds a new one.
 */
package com.ixradex.feature.moment.publish.ui.media

import app.res3.Ids
import res.Strings
import databinding.FragmentPhotographAndVideoBinding
import permissionmodules.AudioModule
import permissionmodules.CameraModule
import camerafactory.MediaCameraFactory
import mediafile.MediaFileCreator
import camera.MediaCamera
import camera.MediaConfig
import camera.RecordCallback
import app.permission.PermissionManager as PermissionRequesters
import app.i18n.ResourceHelper
import app.processor.ProcessorManager
import com.ixradex.feature.moment.publish.ui.media.view.RecordButton
import processors.MediaProcessor
import media.format.CameraFacing
import toast.ToastHelper
import tasks.TaskRunner
import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.io.File

class PhotographAndVideoFragment : Fragment(){

    private val TAG = PhotographAndVideoFragment::class.java.simpleName

    private var _binding: FragmentPhotographAndVideoBinding? = null

    /**
     * Non-null accessor that throws if it is read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    private var mImagePath: String = ""
    private var mVideoPath: String = ""

    private var mCamera: MediaCamera? = null

    private var mediaDir: File? = null

    /**
     * Scoped to the fragment instance, not the view, so the capture tip shows at most once even
     * though initView runs on every onCreateView.
     */
    private var isShowToast: Boolean = false

    private var photoOnly: Boolean = false

    private fun initView() {

        binding.switchCameraButton.setOnClickListener {

            val camera = mCamera

            // Facing can change only while not recording; a null camera counts as not recording,
            // and the calls below then do nothing.
            if(!(camera?.isRecording() ?: false)) {

                val face = mCamera?.getCameraFacing()

                // Toggles the camera: FRONT becomes BACK, and any other value, including null,
                // becomes FRONT.
                if (face == CameraFacing.FRONT) {

                    mCamera?.setFacing(CameraFacing.BACK)
                }else {

                    mCamera?.setFacing(CameraFacing.FRONT)
                }
            }
        }

        binding.closeButton.setOnClickListener {

            activity?.finish()
        }

        // In photo-only mode the button is told not to record video.
        binding.recordButton.setVideoEnabled(!photoOnly)

        binding.recordButton.setOnRecordListener(object : RecordButton.RecordListener {

            override fun onRecordStart() {

                // Recording starts only if the microphone is already granted; otherwise this press
                // only requests the permission and starts nothing.
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

                    PermissionRequesters.get().requestModulePermission(requireContext(),arrayOf(AudioModule.AudioPermissions.MICROPHONE)){

                        onDenied{
                            ToastHelper.show(ResourceHelper.getStringForFragment(this@PhotographAndVideoFragment, Strings.audioPermissionTip),Toast.LENGTH_SHORT)
                        }

                        // After a grant it asks again through requestPermissions when
                        // shouldShowPermissionHint returns true; it does not start recording.
                        onGranted { permissions ->

                            if(PermissionRequesters.get().shouldShowPermissionHint(requireActivity(),permissions)) {

                                PermissionRequesters.get().requestPermissions(requireContext(),permissions.toTypedArray()) {}
                            }
                        }
                    }
                }else {

                    startRecordInternal()
                }
            }

            override fun onRecordRelease() {

                // The onStop callback set in startRecordInternal is what moves on to the video
                // preview.
                mCamera?.stopRecording()
            }

            override fun onPhotoClick() {

                // Creates a new .png file under mediaDir for each tap; the field keeps the path
                // for the capture callback.
                mImagePath = MediaFileCreator.create(requireContext(),1,mediaDir?.absolutePath,".png").absolutePath

                mCamera?.takePhoto(mImagePath) { success, _, _ ->

                    if(success) {

                        // The preview opens only on success; a failed capture leaves the camera
                        // screen as it is.
                        TaskRunner.postDelayed {

                            parentFragmentManager.beginTransaction()
                                .replace(
                                    Ids.fragmentContainer,
                                    PhotoAndVideoPreviewFragment.newPhotoInstance(mImagePath,Pair(1280,720)),
                                    "PhotoAndVideoPreview"
                                )
                                .addToBackStack("PhotoAndVideoPreview")
                                .commit()
                        }
                    }
                }
            }
        })

        startCamera()

        if(!isShowToast) {

            isShowToast = true

            if(!photoOnly) {

                ToastHelper.show(ResourceHelper.getStringForFragment(this, Strings.captureTip), Toast.LENGTH_LONG)
            }
        }
    }

    private fun startCamera() {

        // The permission request does not block, so the camera below is created whether or not
        // access has been given yet.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            PermissionRequesters.get().requestModulePermission(requireContext(), arrayOf(CameraModule.CameraPermissions.CAMERA)) {

                onDenied{
                    // NOTHING
                }

                onGranted { permissions ->

                    val hostActivity = activity

                    if(hostActivity != null && PermissionRequesters.get().shouldShowPermissionHint(hostActivity,permissions)) {

                        PermissionRequesters.get().requestPermissions(hostActivity,permissions.toTypedArray()) {}
                    }
                }
            }
        }

        // The null check keeps repeated calls from making a second camera; onDestroyView resets it
        // so the new view's previewView gets a fresh one.
        if(mCamera == null) {

            mCamera = MediaCameraFactory.create(requireContext(),this,ProcessorManager.createProcessor(
                MediaProcessor::class.java),MediaConfig(720,1280))

            mCamera?.setPreviewView(binding.previewView)

            // A new camera always starts on the back lens.
            mCamera?.setFacing(CameraFacing.BACK)

            mCamera?.startPreview()
        }
    }

    private fun startRecordInternal() {

        // Each recording gets a new .mp4 file under mediaDir.
        mVideoPath = MediaFileCreator.create(requireContext(),2,mediaDir?.absolutePath,".mp4").absolutePath

        mCamera?.startRecording(mVideoPath, object : RecordCallback {

            override fun onProgress(second: Long) {
                // Shows the elapsed seconds reported by the camera on the button.
                binding.recordButton.setSecond(second)
            }

            override fun onPrepared() {
                binding.recordButton.setSecond(0)
            }

            override fun onStop() {
                binding.recordButton.setSecond(0)
                // The button stays disabled for the 500 ms before the fragment is replaced;
                // returning from the back stack inflates a new, enabled button.
                binding.recordButton.isEnabled = false
                binding.recordButton.postDelayed({

                    // The fragment may be removed during the delay, and parentFragmentManager
                    // throws when the fragment is not attached, so the swap is skipped then.
                    if(isAdded) {

                        parentFragmentManager.beginTransaction()
                            .replace(
                                Ids.fragmentContainer,
                                PhotoAndVideoPreviewFragment.newVideoInstance(mVideoPath,Pair(1280,720)),
                                "PhotoAndVideoPreview"
                            )
                            .addToBackStack("PhotoAndVideoPreview")
                            .commit()
                    }

                },500)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Defaults to false when there are no arguments or the key is missing.
        photoOnly = arguments?.getBoolean(ARG_PHOTO_ONLY,false) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        _binding = FragmentPhotographAndVideoBinding.inflate(layoutInflater)

        mediaDir = File(context?.filesDir, "media")

        // Creates the directory only on first use; the media file paths are created inside it.
        if (!mediaDir!!.exists()) {
            mediaDir?.mkdirs()
        }

        initView()

        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the camera before its preview view goes away; clearing the field lets startCamera
        // build a new camera for the next view.
        mCamera?.stop()
        mCamera = null
    }

    companion object {

        private const val ARG_PHOTO_ONLY = "arg_photo_only"

        /**
         * Passes the flag through arguments so the fragment framework keeps it when it recreates
         * the fragment, and onCreate reads it back from there.
         */
        fun newInstance(photoOnly: Boolean): PhotographAndVideoFragment {

            val fragment = PhotographAndVideoFragment()
            val args = Bundle()
            args.putBoolean(ARG_PHOTO_ONLY, photoOnly)
            fragment.arguments = args
            return fragment
        }
    }
}
