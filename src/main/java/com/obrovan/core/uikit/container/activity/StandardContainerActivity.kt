package com.obrovan.core.uikit.container.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import ui.statusbar.setLightStatusBar

/**
 * A page of its own for the fragment that ContainerLauncher names ("container_fragment_class", with the arguments
 * "container_fragment_arguments"), in the window it asks for: status bar and window colours (-1: unchanged), light
 * status bar icons, and immersive (drawn under the system bars). The other containers differ by their manifest entry.
 */
open class StandardContainerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getIntExtra("container_window_color", -1).takeIf { it != -1 }?.let { window.setBackgroundDrawable(ColorDrawable(it)) }
        intent.getIntExtra("container_status_color", -1).takeIf { it != -1 }?.let { window.statusBarColor = it }
        setLightStatusBar(intent.getBooleanExtra("container_light_status", false))
        WindowCompat.setDecorFitsSystemWindows(window, !intent.getBooleanExtra("container_immersive", false))
        if (savedInstanceState != null) return
        val name = intent.getStringExtra("container_fragment_class") ?: return finish()
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, name)
        fragment.arguments = intent.getBundleExtra("container_fragment_arguments")
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }
}
