/*
 * Shows the message screen as a panel anchored to the bottom of the window, with its center frame
 * sized to a fraction of the screen height. onCreate replaces string resources before the parent
 * setup, then sets window gravity and size, enables close on outside touch, sizes the frame, and
 * binds the divider to close. The fraction comes from heightRatio, which
 * MessageDialogActivityInjection may set, or else from the "height_ratio" intent extra.
 */
package com.pelvinix.ixradex.feature.message.detail

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import marker.ActivityMarker
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import util.screenHeight
import res.AnimRes
import res.DrawableRes

@ActivityMarker(0)
class MessageDialogActivity : MessageActivity() {

    var heightRatio: Float = 0.6f // 默认 60%

    override val isFullScreen: Boolean get() {
        return false
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(AnimRes.dialogEnter,
            AnimRes.dialogExit
        )
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Paired with removeContext in onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)

        // The portrait lock is skipped only on API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        overridePendingTransition(
            AnimRes.dialogEnter,
            AnimRes.dialogExit
        )
        window?.apply {
            // 设置对齐方式
            setGravity(Gravity.BOTTOM)
            // 设置布局参数
            attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // 点击外部关闭
        setFinishOnTouchOutside(true)

        applyHeightRatio()

        bindCloseClick()
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }

    private fun applyHeightRatio() {
        // The extra is read only when the field is non-positive or still 0.6. An injected 0.8 is
        // kept, and the extra is ignored. If the field is still 0.6 and the extra is 0.5, then 0.5
        // is used.
        if (heightRatio <= 0f || heightRatio == 0.6f) {
            (intent?.getFloatExtra("height_ratio", 0.6f) ?: 0.6f).let {
                heightRatio = it
            }
        }

        val container = binding.centerFrame

        // This cast fails with ClassCastException unless centerFrame's parent is a
        // ConstraintLayout.
        val params = container.layoutParams as ConstraintLayout.LayoutParams
        // For example, a screen height of 2000 times 0.6 gives 1200, and toInt truncates any
        // fraction.
        val targetHeight = (screenHeight() * heightRatio)
            .toInt()

        params.height = targetHeight
        container.layoutParams = params


        // 等渲染完成后加载背景
        container.postDelayed({
            setPanelBackground(container)
        }, 50)
    }

    private fun setPanelBackground(panel: FrameLayout) {
        panel.setBackgroundResource(DrawableRes.panelBackground)
    }

    private fun bindCloseClick() {
        // Tapping the divider closes the panel, using the same exit animation as finish.
        binding.dividerView.setOnClickListener {
            finish()
        }
    }
}
