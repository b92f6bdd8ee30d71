/*
 * Reuses the guardian list as a window anchored to the bottom of the screen. After the parent's
 * full setup, it locks portrait orientation except on API 26, plays the enter animation, and sizes
 * the window to full width and 78% of screen height. A touch outside the window closes it, and the
 * background is applied after a 50 ms delay. finish plays the same animation pair on closing.
 */
package com.cynovo.ixradex.feature.member.guardian.ui

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import member.R
import screen.getScreenHeight

// Guardian list shown as a bottom panel.
class GuardianListDialogActivity : GuardianListActivity() {

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate calls this again through GuardianListActivity.onCreate.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)

        super.onCreate(savedInstanceState)

        // Orientation is not locked on API 26
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }

        // 页面进入动画
        overridePendingTransition(R.anim.guardian_list_enter, R.anim.guardian_list_exit)

        window?.apply {
            setGravity(Gravity.BOTTOM)
            attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            // For example, a 2000 px screen height gives 2000 × 0.78 = 1560 px.
            attributes?.height = (getScreenHeight() * 0.78F).toInt()
        }
        setFinishOnTouchOutside(true)
        applyBackgroundDelayed()
    }

    private fun applyBackgroundDelayed() {
        with(binding.backgroundLayout) {
            // Posted to the layout's message queue, so the background appears 50 ms after onCreate
            // rather than with the first layout.
            postDelayed({ applyBackground(this) }, 50)
        }
    }

    override fun finish() {
        // The transition is overridden after super.finish so that it applies to this closing.
        super.finish()

        // 页面退出动画
        overridePendingTransition(R.anim.guardian_list_enter, R.anim.guardian_list_exit)
    }

    override fun onDestroy() {
        // GuardianListActivity.onDestroy, called through super, runs removeContext a second time.
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }

    companion object {
        private fun applyBackground(layout: ConstraintLayout) {
            layout.setBackgroundResource(R.drawable.guardian_list_dialog_bg)
        }
    }
}
