/*
 * Full-screen preview that loads one image from a URL into photoView and closes when the image is
 * tapped. The URL comes from the intent's "url" extra, else from the url field that Router.inject
 * fills through setUrl, else an empty string. The string-resource processor is registered with the
 * activity before super.onCreate and removed in onDestroy.
 */
package com.ixradex.member_common

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import app.image.ImageLoader
import com.pelvinix.ixradex.R
import memberbinding.PicturePreviewBinding
import router.Router
import ui.statusbar.StatusBarUtils

class PicturePreviewActivity : AppCompatActivity() {
    var binding: PicturePreviewBinding? = null
    private var url: String? = null

    fun setUrl(url: String?) {
        this.url = url
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        // Runs before the image load so a url supplied through setUrl is already set when it is
        // read.
        Router.inject(this)
        StatusBarUtils.applyStatusBar(this)
        val inflated = PicturePreviewBinding.inflate(layoutInflater)
        binding = inflated
        setContentView(inflated.root)

        // 处理insets
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<android.view.View>(R.id.root)!!) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pads the root by the system bar insets so the image is not drawn under the status or
            // navigation bar; the insets are returned unconsumed.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        ImageLoader.loadBitmapUrl(
            this,
            intent?.getStringExtra("url") ?: url ?: ""
        ) {
            binding?.photoView?.run {
                setAdjustViewBounds(true)
                // Resets the view's previous state before showing the new bitmap.
                reset()
                setImageBitmap(it)
            }
        }

        binding?.photoView?.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }
}
