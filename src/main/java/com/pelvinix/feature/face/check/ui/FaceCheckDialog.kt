/*
 * Shows a consent dialog whose tick box must stay ticked for the confirm button to start the
 * camera-based alive check. The companion show() creates the fragment. onCreateView inflates the
 * binding once and calls initView, which wires the tick toggle and calls resetView. resetView
 * rebuilds the agreement text, the tick icon and every click handler from the agreeChecked flag,
 * so each toggle refreshes the whole view. Confirming asks for the camera permission, and the
 * alive check starts and the dialog closes only once it is granted; onStart sizes the window each
 * time the dialog starts.
 */
package com.pelvinix.feature.face.check.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import face.alivecheck.AliveCheckModule
import databinding.FaceCheckBinding
import facecheck.R
import app.i18n.ResourceHelper
import kotlinx.coroutines.launch
import app.permission.type.PermissionType
import app.permission.PermissionManager
import util.DensityUtils
import util.ScreenUtils

/**
 * 人脸核查弹窗，通过 FaceCheckDialog.show(fragmentManager) 展示
 */
class FaceCheckDialog : DialogFragment() {

    /**
     * Kept across view recreation: onCreateView inflates only while this is null, so a later call
     * returns the same root and skips initView.
     */
    private var binding: FaceCheckBinding? = null
    /**
     * Starts ticked, so confirming works without touching the tick icon; only the ivAgree click
     * handler flips it.
     */
    private var agreeChecked: Boolean = true

    companion object {
        private val TAG: String = FaceCheckDialog::class.java.simpleName
        /**
         * 展示人脸核查弹窗，状态已保存时不展示
         */
        fun show(fragmentManager: FragmentManager) {
            // Committing a dialog after onSaveInstanceState throws, so in that state the request
            // is dropped without showing anything.
            if (!fragmentManager.isStateSaved) {
                FaceCheckDialog().run {
                    this.arguments = Bundle()
                    show(fragmentManager, TAG)
                }
            }
        }
    }

    private fun initView() {
        resetView()
        binding?.ivAgree?.setOnClickListener {
            agreeChecked = !agreeChecked
            // Rebuilds everything from the new flag. Setting a click listener again replaces the
            // old one rather than adding another.
            resetView()
        }
    }

    private fun resetView() {
        val builder = StringBuilder()
        val urlStr = ResourceHelper.getStringFromResources(resources, R.string.face_check_agreement_tip)
        val contentStr = ResourceHelper.getStringFromResources(resources, R.string.face_check_agreement)
        // Locates the agreement title inside the full tip so only that part is coloured. For
        // example, tip "Read X now" with title "X" gives index 5 and end 6. If the title is
        // absent, index is -1 and the tip is shown plain.
        val index = urlStr.indexOf(contentStr)
        if (index >= 0) {
            builder.append(urlStr)
            val end = index + contentStr.length
            val color: Int = Color.parseColor("#29CC7A")
            SpannableStringBuilder(builder).apply {
                setSpan(ForegroundColorSpan(color), index, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }.also {
                binding?.tvAgreement?.text = it
            }
        } else {
            binding?.tvAgreement?.text = urlStr
        }
        // The whole text view opens the agreement page, not only the coloured part.
        binding?.tvAgreement?.setOnClickListener {
            activity?.let {
                startActivity(Intent(it, FacialRecognitionAgreementActivity::class.java))
            }
        }
        binding?.ivAgree?.setImageResource(if (agreeChecked) R.drawable.ic_agree_checked else R.drawable.ic_agree_unchecked)
        binding?.btnConfirm?.setOnClickListener {
            // With the box unticked the button does nothing.
            if (agreeChecked) {
                activity?.let { holder ->
                    PermissionManager.getInstance().requestModulePermission(
                        holder,
                        arrayOf(
                            PermissionType.Module.CAMERA
                        )
                    ) {
                        onGranted { _ ->
                            lifecycleScope.launch {
                                activity?.let {
                                    AliveCheckModule.launchAliveCheck(it, false, null)
                                    dismiss()
                                }
                            }
                        }
                        onDenied { list ->
                            activity?.let {
                                val permissionManager = PermissionManager.getInstance()
                                // Only a permanent denial opens the settings dialog. An ordinary
                                // denial leaves this dialog open so the user can try again.
                                if (permissionManager.isPermanentlyDenied(it, list)) {
                                    PermissionManager.getInstance().showSettingsDialog(it, list, true)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (binding == null) {
            binding = FaceCheckBinding.inflate(inflater, container, false)
            initView()
        }
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.let { dialog ->
            dialog.window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // The transparent window background lets the layout's own background show. The
                // width is the screen width less 60dp, and the height is fixed at 383dp.
                window.attributes?.let { params ->
                    params.width = ScreenUtils.screenWidth - DensityUtils.dp2px(60)
                    params.height = DensityUtils.dp2px(383)
                    window.setLayout(params.width, params.height)
                }
            }
            // Both touches outside the dialog and the back key dismiss it.
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
        }
    }

}
