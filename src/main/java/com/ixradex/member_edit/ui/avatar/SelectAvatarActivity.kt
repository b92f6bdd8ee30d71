/*
 * Bottom-docked activity offering album, camera and cancel options for picking an avatar. Both
 * pick options launch a cropping picker, and the result comes back in onActivityResult under
 * request code 999, where the first returned path is stored in avatarPath. Depending on
 * isUploadMode, the path is either uploaded through the view model, finishing with the path only
 * on success, or returned to the caller at once. Router.inject in onCreate fills isUploadMode from
 * the is_upload extra before any click can happen.
 */
package com.ixradex.member_edit.ui.avatar

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.base.util.utils.FileUtil
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import databinding.SelectAvatarBinding
import memberedit.Logger as MemberEditLogger
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.permission.PermissionManager
import app.permission.type.PermissionType
import picker.PickerLauncher
import pick.PickRequests
import router.Router
import app.text.isNullOrBlankOrNull
import member.edit.ui.MemberEditViewModel as AvatarViewModel
import java.io.File

/**
 * 选择头像弹窗
 *
 * 包含选择相册，拍照，取消三种选项
 */
class SelectAvatarActivity : AppCompatActivity(), AlsScreen {
  /**
   * Extra key under which the chosen path is returned to the caller.
   */
  private val resultPathKey = "result_path"
  private val TAG = SelectAvatarActivity::class.java.simpleName
  private val binding: SelectAvatarBinding by lazy { SelectAvatarBinding.inflate(layoutInflater) }
  private val viewModel by viewModel<AvatarViewModel>()
  /**
   * Defaults to true, so the avatar is uploaded unless injection sets this to false.
   */
  private var isUploadMode: Boolean = true
  private var avatarPath: String? = null

  private fun bindClickListeners() {
    // 取消按钮
    binding.tvCancel.setOnClickListener {
      finish()
    }

    // 从相册选择
    binding.tvAlbum.setOnClickListener {
      // The picker is launched inside the onDenied block; the onGranted block only opens the
      // settings dialog when isPermanentlyDenied reports true.
      PermissionManager.getInstance().requestModulePermission(
          this,
          arrayOf(PermissionType.Module.STORAGE),
      ) {
        onDenied {
          PickerLauncher.launch(
              this@SelectAvatarActivity,
              PickRequests.PickOnlyRequest {
                setCrop(true)
              },
          )
        }
        onGranted {
          if (PermissionManager.getInstance().isPermanentlyDenied(this@SelectAvatarActivity, it)) {
            PermissionManager.getInstance().showSettingsDialog(this@SelectAvatarActivity, it, true)
          }
        }
      }
    }

    // 拍照
    binding.tvCamera.setOnClickListener {
      PickerLauncher.launch(
          this@SelectAvatarActivity,
          PickRequests.PickOnlyRequest {
            setType(0)
            setCrop(true)
            // Square crop (aspect 1.0) capped at 800 by 800 pixels.
            setCropConfig(PickRequests.CropConfig(aspect = 1.0f, maxWidth = 800, maxHeight = 800))
          },
      )
    }
  }

  private fun setResultAndFinish() {
    MemberEditLogger.get().i(TAG, "setResultAndFinish :: avatarPath = $avatarPath")
    // avatarPath may be null here; the caller then receives a null extra.
    setResult(Activity.RESULT_OK, Intent().putExtra(resultPathKey, avatarPath))
    finish()
  }

  fun setUploadMode(upload: Boolean) {
    isUploadMode = upload
  }

  /**
   * Uploads only when the path is non-blank and the file exists. Any other case, a failed upload
   * or an exception leaves the dialog open.
   */
  private fun uploadAvatar() {
    if (!avatarPath.isNullOrBlankOrNull()) {
      try {
        // The fallback only satisfies the type; the check above already excludes a null path.
        val file = File(avatarPath ?: "")
        if (file.exists()) {
          viewModel.updateAvatar(file) { success ->
            if (success) {
              setResultAndFinish()
            }
          }
        }
      } catch (e: Exception) {
        MemberEditLogger.get().i(TAG, "uploadAvatar :: error = ${e.message}")
      }
    }
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?,
  ) {
    super.onActivityResult(requestCode, resultCode, data)
    if (resultCode == Activity.RESULT_OK) {
      when (requestCode) {
        // Only request code 999 is handled; other successful results are ignored.
        999 -> {
          try {
            // Takes the first entry of the request_pick_result list, or null when the extra is
            // missing or empty.
            avatarPath =
                data?.getStringArrayListExtra(
                    "request_pick_result",
                )?.firstOrNull()
            if (isUploadMode) {
              uploadAvatar()
            } else {
              setResultAndFinish()
            }
          } catch (e: Exception) {
          }
        }
      }
    } else {
      try {
        // Deletes the file at avatarPath, which is the path from an earlier pick or null if none
        // happened yet.
        FileUtil.deleteFile(avatarPath)
      } catch (e: Exception) {
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    XmlStringResourceProcessor.xmlStringResourceReplace(this)
    super.onCreate(savedInstanceState)
    // Portrait is locked on every API level except 26 (O).
    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
    // Must run before bindClickListeners and any result, since it sets the upload mode through
    // SelectAvatarActivityInjection.
    Router.inject(this)
    setContentView(binding.root)

    val wlp = window.attributes
    // Docks the window at the bottom of the screen, sheet-style.
    wlp.gravity = Gravity.BOTTOM

    window.attributes = wlp

    bindClickListeners()
  }

  override fun onDestroy() {
    XmlStringResourceProcessor.removeContext(this)
    super.onDestroy()
  }

  /**
   * Name reported to AlsScreen analytics.
   */
  override fun getScreenName(): String {
    return "编辑头像弹窗"
  }
}
