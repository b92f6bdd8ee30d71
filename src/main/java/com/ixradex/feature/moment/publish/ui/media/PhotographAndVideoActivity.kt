/*
 * A host activity for capturing a photo or video. Before super.onCreate it runs string-resource
 * replacement and router injection, and it sets the system bar behaviour and status bar
 * appearance. It then inflates its layout, attaches keyboard handling and adds
 * PhotographAndVideoFragment into the container. The string-resource processor registered for this
 * activity is removed in onDestroy.
 */
package com.ixradex.feature.moment.publish.ui.media

import app.res3.Ids
import Ee.PhotographActivityBinding
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsControllerCompat
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import keyboard.KeyboardUtils
import router.Router

class PhotographAndVideoActivity : AppCompatActivity() {
    private val tag = PhotographAndVideoActivity::class.java.simpleName

    var showFlag: Boolean = false

    private var binding: PhotographActivityBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // 国际化
        XmlStringResourceProcessor.xmlStringResourceReplace(this)

        Router.inject(this)

        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.setSystemBarsBehavior(1)
        // false requests status bar icons meant for a dark background.
        controller.setAppearanceLightStatusBars(false)

        super.onCreate(savedInstanceState)
        binding = PhotographActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding?.root)

        KeyboardUtils.attach(this)
        initFragment()
    }

    private fun initFragment() {
        showPhotographFragment()
    }

    fun showPhotographFragment() {
        // showFlag is read only here, so changing it after the fragment is added has no effect on
        // that fragment.
        val photoAndVideoFragment = PhotographAndVideoFragment.newInstance(showFlag)

        // Each call adds a new instance under the same tag rather than replacing one.
        // commitAllowingStateLoss avoids an exception after state is saved, at the cost of
        // possibly losing the transaction on restore.
        supportFragmentManager
            .beginTransaction()
            .add(Ids.fragmentContainer, photoAndVideoFragment, "PhotographAndVideo")
            .commitAllowingStateLoss()
    }

    override fun onDestroy() {
        // 国际化
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }
}
