/*
 * Base activity for the message screens. Before super.onCreate it runs
 * XmlStringResourceProcessor.xmlStringResourceReplace on itself, and in onDestroy it calls
 * removeContext before super.onDestroy, so each create is matched by a removal. Subclasses call
 * initWindowTheme with a root view to get a transparent status bar and a white navigation bar,
 * with that view padded by the system bar insets.
 */
package com.cynovo.ixradex.feature.message.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.obrovan.i18n.xml.XmlStringResourceProcessor

open class MessageBaseActivity : AppCompatActivity() {

    /**
     * With paddingAdjustTop false the top padding stays 0, so the view's content sits under the
     * transparent status bar.
     */
    open fun initWindowTheme(view: View, paddingAdjustTop: Boolean = true) {
        window.apply {
            // Clearing FLAG_FULLSCREEN shows the status bar again, while LAYOUT_FULLSCREEN below
            // still lets content draw beneath it.
            clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.WHITE
            // The light navigation bar flag is only added on O and later, giving dark icons on the
            // white bar; older versions get just layout fullscreen and the light status bar.
            decorView.systemUiVisibility =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
        }

        // Pad the view by the system bar insets; the top only when requested
        ViewCompat.setOnApplyWindowInsetsListener(view) { v: View, insets: WindowInsetsCompat ->
            val insetsLayer = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // This overwrites the view's existing padding: with insets of top 72 and bottom 126,
            // padding becomes (0, 72, 0, 126), or (0, 0, 0, 126) when paddingAdjustTop is false.
            v.setPadding(
                insetsLayer.left,
                if (paddingAdjustTop) insetsLayer.top else 0,
                insetsLayer.right,
                insetsLayer.bottom
            )
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }
}
