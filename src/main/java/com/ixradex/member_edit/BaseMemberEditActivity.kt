/*
 * Base activity that runs XmlStringResourceProcessor string replacement before super.onCreate and
 * removes its context in onDestroy. Subclasses call initWindowTheme with their root view to draw
 * under a transparent status bar while padding that view by the system bar insets.
 */
package com.ixradex.member_edit

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.obrovan.i18n.xml.XmlStringResourceProcessor

open class BaseMemberEditActivity : AppCompatActivity() {
  private fun applyInsetsPadding(
    v: View,
    insets: WindowInsetsCompat,
  ): WindowInsetsCompat {
    // systemBars covers both status and navigation bars, so all four padding sides follow the bar
    // sizes and content is not drawn beneath them.
    val statusbars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
    v.setPadding(statusbars.left, statusbars.top, statusbars.right, statusbars.bottom)
    return insets
  }

  open fun initWindowTheme(view: View) {
    this.window
        .clearFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
        )
    this.window.statusBarColor = Color.TRANSPARENT
    this.window.navigationBarColor = Color.WHITE

    // 核心代码，设置状态栏图标颜色
    this.window.decorView.systemUiVisibility =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          // LIGHT_NAVIGATION_BAR exists only from API 26 (O), so older releases get just the light
          // status bar flag.
          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
              View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
              View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
              View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    // 设置状态视图具体内容边距
    ViewCompat.setOnApplyWindowInsetsListener(view) { v: View, insets: WindowInsetsCompat ->
      applyInsetsPadding(v, insets)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Running before super.onCreate puts the replacement ahead of any layout inflation done later
    // in onCreate.
    XmlStringResourceProcessor.xmlStringResourceReplace(this)
    super.onCreate(savedInstanceState)
  }

  override fun onDestroy() {
    XmlStringResourceProcessor.removeContext(this)
    super.onDestroy()
  }
}
