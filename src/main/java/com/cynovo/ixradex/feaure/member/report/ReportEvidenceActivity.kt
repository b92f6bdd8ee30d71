/*
 * Shows a report's evidence: a list of images, their count, the report reason and the report time.
 * Router.inject fills the three public fields from launch extras through
 * ReportEvidenceActivityInjection, and this must happen before setupViews reads them. Tapping
 * imageView or titleText closes the screen.
 */
package com.cynovo.ixradex.feaure.member.report

import app.list.adapters.ImagePreviewAdapter
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import ui.binding2.ProfileCardBinding
import router.Router

class ReportEvidenceActivity : AppCompatActivity() {

    /**
     * Kept public and mutable so the injection class can assign it. It stays null when the extra
     * is absent.
     */
    var reasonText: String? = null

    var timeText: String? = null

    private val binding by lazy { ProfileCardBinding.inflate(layoutInflater) }

    var images: ArrayList<String>? = null

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)
        // Fills reasonText, timeText and images from the launch extras
        Router.inject(this)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            windowInsets
        }
        // Portrait is locked on every SDK level except API 26 (O), where the orientation is left
        // unrequested.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setupViews()
    }

    private fun setupViews() {
        // A null images list gives an empty adapter, so footerText shows "0".
        val adapter = ImagePreviewAdapter(this, images.orEmpty())
        binding.recyclerView.adapter = adapter
        // footerText shows the image count, for example "3". The time string goes to statusText.
        binding.footerText.text = adapter.itemCount.toString()
        binding.tagText.text = reasonText
        binding.statusText.text = timeText
        binding.imageView.setOnClickListener { finish() }
        binding.titleText.setOnClickListener { finish() }
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }

}
