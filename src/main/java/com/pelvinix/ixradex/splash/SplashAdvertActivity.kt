/*
 * Shows a full-screen splash advert from a locally stored image, then closes when the countdown
 * ends, when the skip layout is pressed, or when the root is tapped and the advert has a schema.
 * createIntent passes the AdvData as a parcelable extra, and initData reads it back in onCreate.
 * onCreate must assign the binding before anything calls requireBinding, and it reads the data
 * before setupViews starts the countdown and loads the images. Every exit goes through
 * finishWithEvent, which posts a SplashAdvertFinishedEvent and then finishes without a transition
 * animation.
 */
package com.pelvinix.ixradex.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.advert.AdvData
import app.image.loadFileDrawableWithDefaults
import app.marker.RetainedMarker
import app.navbar.NavigationBarHelper
import util.DensityUtils
import app.start.AppDiModule
import app.text.isNullOrBlankOrNull
import app.ui.binding2.ItemBinding
import app.viewext.setOnRootClicked
import com.pelvinix.ixradex.splash.event.SplashAdvertFinishedEvent
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import eventbus.EventBusHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import ui.statusbar.StatusBarUtils
import util.statusBarHeight

@RetainedMarker
class SplashAdvertActivity : AppCompatActivity() {

    companion object {
        private val TAG: String = SplashAdvertActivity::class.java.simpleName
        /**
         * Returns null when the image path is blank, the file is not on disk, or the context is
         * null, so callers must handle a null intent instead of launching.
         */
        fun createIntent(context: Context?, advData: AdvData?): Intent? {
            AppDiModule.logger.logInfo(
                TAG,
                "splash_dev -> createIntent :: imgFilePath = ${advData?.imagePath}, schema = ${advData?.schema}"
            )
            if (advData?.imagePath.isNullOrBlankOrNull()
                || !File(advData!!.imagePath!!).exists()
                || context == null
            ) {
                return null
            }
            val ret = Intent(context, SplashAdvertActivity::class.java)
            // Starting an activity from a non-Activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                ret.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ret.putExtra("adv_ui_data", advData)
            return ret
        }
    }

    private var binding: ItemBinding? = null

    // 接口数据
    private var advData: AdvData? = null

    // 倒计时任务
    private var countdownJob: Job? = null

    // 禁用返回键
    override fun onBackPressed() {
    }

    // 禁用系统动画
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate and is paired with removeContext in onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        StatusBarUtils.applyStatusBar(this, true)
        binding =
            ItemBinding.inflate(layoutInflater)
        setContentView(requireBinding().root)
        setupFullscreen()
        val skipLayout = requireBinding().stateLayout
        val marginLayoutParams =
            skipLayout.layoutParams as ConstraintLayout.LayoutParams
        // The skip layout's top margin is statusBarHeight() plus DensityUtils.dpToPx(10), which
        // keeps it below the status bar.
        marginLayoutParams.topMargin = statusBarHeight() + DensityUtils.dpToPx(10)
        skipLayout.layoutParams = marginLayoutParams
        initData()
        setupViews()
    }

    override fun onDestroy() {
        // Cancels the countdown explicitly so its loop stops when the activity is destroyed.
        countdownJob?.cancel()
        super.onDestroy()
        XmlStringResourceProcessor.removeContext(this)
    }

    // ================================= 初始化方法 =================================

    private fun requireBinding(): ItemBinding {
        // Throws IllegalStateException if called before onCreate assigns binding.
        return checkNotNull(binding)
    }

    private fun setupFullscreen() {
        window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
        // On Android 10 and later the navigation bar is made transparent with no contrast scrim;
        // older versions use NavigationBarHelper instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window?.isNavigationBarContrastEnforced = false
            window?.navigationBarColor = 0x00000000
        } else {
            NavigationBarHelper.applyLightNavBar(this)
        }
    }

    @Suppress("DEPRECATION")
    private fun initData() {
        // API 33 adds the typed getParcelableExtra; older versions use the deprecated overload
        // with a safe cast, so a wrong type leaves advData null.
        advData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra("adv_ui_data", AdvData::class.java)
        } else {
            intent?.getParcelableExtra<Parcelable>("adv_ui_data") as? AdvData
        }
        AppDiModule.logger.logVerbose(TAG, "splash_dev -> initData :: imgFilePath = ${advData?.imagePath}")
    }

    private fun setupViews() {
        startCountdown()
        loadImages()
        setupSkipButton()
    }

    private fun setupSkipButton() {
        requireBinding().apply {
            root.setOnRootClicked {
                // 有schema时点击跳转
                if (!advData?.schema.isNullOrBlankOrNull()) {
                    finishWithEvent(skipToUriLink = true)
                }
            }
            // 跳过按钮
            stateLayout.setOnClickListener {
                finishWithEvent()
            }
        }
    }

    private fun loadImages() {
        requireBinding().apply {
            // Each image loads only if its file still exists; a missing secondary image leaves
            // iconRight untouched.
            advData?.imagePath?.let {
                val f = File(it)
                if (f.exists()) {
                    iconLeft.loadFileDrawableWithDefaults(f, 0)
                }
            }
            advData?.secondaryImagePath?.let {
                val f = File(it)
                if (f.exists()) {
                    iconRight.loadFileDrawableWithDefaults(f, 0)
                }
            }
        }
    }

    // ================================= 交互处理 =================================

    private fun startCountdown() {
        // 倒计时
        var duration = advData?.duration ?: 5
        // The starting value shows at once; without advData the countdown starts from 5.
        requireBinding().titleText.text = duration.toString()

        countdownJob?.cancel()
        // The loop waits on Default and switches to Main only to update the text. For example,
        // duration 3 shows 3, 2, 1, 0 over about three seconds and then finishes, while a duration
        // of 0 or less finishes at once.
        countdownJob = lifecycleScope.launch(Dispatchers.Default) {
            while (duration > 0) {
                delay(1000)
                duration--
                withContext(Dispatchers.Main) {
                    requireBinding().titleText.text = duration.toString()
                }
            }
            finishWithEvent(skipToUriLink = false)
            countdownJob?.cancel()
        }
    }

    private fun finishWithEvent(skipToUriLink: Boolean = false) {
        // The schema is forwarded only for a tap-through; the skip layout and the timeout post an
        // event with a null schema.
        val event = SplashAdvertFinishedEvent(
            schema = if (skipToUriLink) advData?.schema else null,
        )
        EventBusHelper.post(event)
        finish()
    }

}
