/*
 * Registration step where the user picks a square-cropped avatar, sees it shown as a circle, and
 * can continue only after a picked file is found on disk. Picker results come back through
 * onActivityResult under two request codes, and both go to setAvatar. setAvatar logs a monitoring
 * event for OK results, stores the path, passes it to registerOrderInfo and renders it. The stored
 * path is written to the saved state and replayed through setAvatar when state is restored. A
 * separate example image is chosen from the region config by gender, with bundled drawables as the
 * fallback.
 */
package com.ixradex.feature.register.fragment

import analytics.Analytics
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import appconfig.AppConfigHolder
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.base.util.utils.DeviceUtil
import databinding.FragmentRegisterUploadBinding
import app.image.CacheType
import app.image.ImageLoader
import register.attribution.RegisterAdjustTracker.logger as MLog
import org.json.JSONObject
import picker.PickerLauncher
import pick.PickRequests
import res.DrawableRes
import app.text.StringUtils
import viewext.onClick
import java.io.File

internal class UploadHeaderFragment : BaseInfoFragment(), AlsScreen {

    /**
     * Set in onCreateView, and every access is null-safe, so calls made before the view exists or
     * after it is gone do nothing.
     */
    private var mBinding: FragmentRegisterUploadBinding? = null
    /**
     * Assigned only when the picked file exists, and read back in onSaveInstanceState.
     */
    private var mPickAvatarFilePath: String? = null

    /**
     * Asks for a single item cropped at a 1:1 aspect within 800 by 800, and the result returns
     * through onActivityResult.
     */
    private fun pickImage() {
        PickerLauncher.launch(requireActivity(), PickRequests.PickOnlyRequest {
            setType(0)
            setCrop(true)
            setCropConfig(
                PickRequests.CropConfig(
                    aspect = 1.0f,
                    maxWidth = 800,
                    maxHeight = 800
                )
            )
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 100 carries one path under "result_path", while 999 carries a list whose first
        // entry is used, or null if the list is empty.
        if (requestCode == 100) {
            setAvatar(data?.getStringExtra("result_path"), requestCode.toString(), resultCode)
        } else if (requestCode == 999) {
            // Any exception thrown while reading the list or inside setAvatar is swallowed here.
            kotlin.runCatching {
                val imageFilePath = data?.getStringArrayListExtra("request_pick_result")?.getOrNull(0)
                setAvatar(imageFilePath, requestCode.toString(), resultCode)
            }
        }
    }

    private fun setAvatar(pickAvatarFilePath: String?, requestCodeStr: String?, resultCode: Int) {
        val avatarAppFile = File(pickAvatarFilePath.orEmpty())
        val isSuccessful = avatarAppFile.exists()

        // Restored state passes -100 and a null code, so only real picker results reach the
        // monitoring event.
        if (resultCode == -1) { // Activity.RESULT_OK
            if (!requestCodeStr.isNullOrEmpty()) {
                // The status argument is "0" when the file exists and "1" otherwise, so failed OK
                // results are still reported.
                Analytics.instance().trackApmMonitor("register_select_image", "requestCode-$requestCodeStr", if (isSuccessful) "0" else "1") {
                    // If a device lookup throws, the fields already put are kept and the event is
                    // still sent.
                    try {
                        put("brand", DeviceUtil.d())
                        put("buildVersion", DeviceUtil.e())
                        put("deviceBrand", DeviceUtil.h())
                        put("deviceModel", DeviceUtil.i())
                        put("abi", DeviceUtil.b())
                    } catch (ignore: Exception) {
                    }
                }
            }
        }

        // A missing file changes nothing, so any earlier avatar and the button state stay as they
        // were.
        if (isSuccessful) {
            mPickAvatarFilePath = pickAvatarFilePath
            registerOrderInfo?.newAvatar(pickAvatarFilePath)
            mBinding?.ivAvatar?.let { view ->
                ImageLoader.loadUrlDrawable(
                    view,
                    pickAvatarFilePath,
                    needCircle = true,
                    cacheType = CacheType.NONE
                )
            }
            // The next button is enabled only here, once a picked file exists.
            mBinding?.btnNext?.isEnabled = true
            mBinding?.ivUploadIcon?.visibility = View.GONE
        }
    }

    private fun setAvatarExampleImage() {
        val boy = selectMale()
        MLog.i(TAG, "register_region -> setAvatarExampleImage :: regionCode = ${registerOrderInfo?.regionCode}")
        val regionCode = registerOrderInfo?.regionCode
        // A null or blank region skips the config lookup and uses the bundled default below.
        if (regionCode != null && !StringUtils.isBlank(regionCode)) {
            val config = AppConfigHolder.AppInfo.get()
                .getConfig()
                .modules
                ?.all
                ?.register_page_config
                ?.region_config
                ?.firstOrNull { it.region_code == regionCode }
            // Only the first entry matching the region counts, and a blank example for the chosen
            // gender falls through to the default.
            if (config != null) {
                val avatarExample = if (boy) config.male_avatar_example else config.female_avatar_example

                MLog.d(TAG, "register_region -> setAvatarExampleImage :: avatarExample = $avatarExample")

                if (!StringUtils.isBlank(avatarExample)) {
                    ImageLoader.loadUrlDrawable(mBinding?.ivAvatarExample, avatarExample)
                    // Returning here keeps the bundled drawable from overwriting the remote
                    // example.
                    return
                }
            }
        }

        val defaultAvatar = if (boy) DrawableRes.avatar_example_male else DrawableRes.avatar_example_female
        mBinding?.ivAvatarExample?.setImageResource(defaultAvatar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentRegisterUploadBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setAvatarExampleImage()
        mBinding?.ivAvatar?.onClick {
            // requireActivity in pickImage throws when the fragment is detached, so the click is
            // ignored then.
            if (context == null) {
                return@onClick
            }
            pickImage()
        }
        mBinding?.btnNext?.onClick {
            startNextPage()
        }
    }

    override fun setNextStepText(nextStepText: String) {
        mBinding?.btnNext?.text = nextStepText
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val avatarPath = savedInstanceState?.getString(KEY_AVATAR_FILE_PATH)
        if (!(avatarPath.isNullOrEmpty())) {
            // The file's existence is checked again, so a path that no longer exists leaves the
            // avatar unset.
            setAvatar(avatarPath, requestCodeStr = null, resultCode = -100)
        }
        restoreSettingsData(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val avatarPath = mPickAvatarFilePath
        // An empty path is never written, so the key is absent unless an avatar was set.
        if (!(avatarPath.isNullOrEmpty())) {
            outState.putString(KEY_AVATAR_FILE_PATH, avatarPath)
        }
        saveSettingsData(outState)
    }

    override fun onPageDestroy() {
        super.onPageDestroy()
        // 清空选择的头像目录
        registerOrderInfo?.clearAvatar()
    }

        override fun getScreenName(): String = "注册上传头像页"

        override fun getScreenUrl(): String = super.getScreenUrl()

        override fun getTrackProperties(): JSONObject = super.getTrackProperties()

    companion object {
        private val TAG = UploadHeaderFragment::class.java.simpleName
        private const val KEY_AVATAR_FILE_PATH = "key_avatar_file_path"
    }
}
