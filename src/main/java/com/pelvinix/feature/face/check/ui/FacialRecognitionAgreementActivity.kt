/*
 * Shows the facial-recognition consent text on a full-page screen with a title bar. The text is an
 * HTML string held in code. TextFormatter.formatHtml turns it into styled text, which goes into a
 * TextView whose LinkMovementMethod makes its link tappable. The XmlStringResourceProcessor call
 * in onCreate is paired with removeContext in onDestroy, so each instance registered with the
 * processor is removed again when the activity is destroyed.
 */
package com.pelvinix.feature.face.check.ui

import android.os.Bundle
import android.text.method.LinkMovementMethod
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import databinding.FacialRecognitionBinding
import facecheck.R
import app.i18n.ResourceHelper
import ui.statusbar.StatusBarUtils
import textformat.TextFormatter

class FacialRecognitionAgreementActivity : AppCompatActivity() {
    /**
     * Inflated on first access, which is setContentView, so the same view tree serves all later
     * lookups.
     */
    val binding: FacialRecognitionBinding by lazy {
        FacialRecognitionBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both calls run before super.onCreate and before setContentView, so they act on the
        // activity before its content exists.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        StatusBarUtils.applyStatusBar(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Pads the root by the system bar insets so the title bar and text are not drawn under the
        // status or navigation bar. The insets are returned unconsumed for any later handling.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // The left image of the title bar acts as the back button.
        binding.titleBar.leftImg.setOnClickListener { onBackPressed() }
        binding.titleBar.setTitle(
            ResourceHelper.getStringForContext(this, R.string.face_check_agreement),
            true
        )
        // The consent text is kept here rather than in string resources, so it reads the same in
        // every language, unlike the title read through ResourceHelper.
        val html = """<!DOCTYPE html>
<html lang="en">
<head>
    <meta charset="UTF-8">
    <meta name="viewport" content="width=device-width, initial-scale=1.0">
</head>
<body>
    <h1>Consent Form</h1>
    <p><strong>Updated: 2025-02-12</strong></p>
    
    <p><strong>PLEASE REVIEW THIS DOCUMENT CAREFULLY. IT AFFECTS YOUR LEGAL RIGHTS WITH RESPECT TO THE COLLECTION, USE, AND RETENTION OF YOUR FACIAL DATA.</strong> IF YOU LIVE OR WORK IN A JURISDICTION THAT REQUIRES ACME TO OBTAIN YOUR CONSENT BEFORE COLLECTING, USING, OR RETAINING YOUR FACIAL DATA, ACME WILL ASK YOU TO ACCEPT AND AGREE TO THIS DOCUMENT.</p>
    
    <p>You have been advised and understand that <strong>ACME HOLDINGS INC.</strong> (“ACME”) and its Vendor, will collect, retain, and use facial data for the purpose of verifying the identity of individuals, like you (“End Users”) in order to ensure the use of the platform withdrawal function and account security. More specifically:</p>
    <ul>
        <li>For safety, security, and convenience reasons,</li>
        <li>To verify End Users’ identity prior to conducting any transaction, and to help resolve disputes regarding the same,</li>
        <li>In an effort to prevent and combat fraud, Acme and/or its Vendor will compare photo imagery of End Users with Acme’s with symbols that represent features extracted from the End Users’ profile imagery to confirm their identities using facial recognition technology.</li>
    </ul>
    
    <p>This process involves detecting and comparing End Users’ faces from the imagery using facial data. Both Acme and its Vendor may have access to such facial data.</p>
    
    <p>Your facial data will be decentralized and hosted in a cloud owned by Acme’s Vendor.</p>
    
    <p><strong>You acknowledge and agree</strong> that you have received and reviewed this Consent Form, and that you consent to:</p>
    <ul>
        <li>Acme’s and its Vendor’s collection, use, and retention of your facial data, as described above.</li>
        <li>Acme’s provision of such data to its Vendor, as described above.</li>
    </ul>
    
    <p>You further acknowledge and agree that your electronic acceptance of Acme’s Privacy Policy and this Consent Form shall have the same force and effect as a written ink signature. By electronically accepting Acme’s Policy, and by indicating your acceptance of this Consent Form by clicking “Allow” or “Agree” on the Acme Mobile Application or through other similar opt-in, you have provided informed written consent to Acme with respect to the collection, use, and retention of your facial data as described above, and to the provision of such data to Acme’s Vendor, as described above. By consenting, you also agree to the cross-border transfer of your data to Singapore for processing, in accordance with relevant laws.</p>
    
    <p>If you have any questions about Acme’s Policy or this Consent Form, please contact us at <strong>End User Support:</strong> <a href="mailto:support@acme.example">support@acme.example</a>.</p>
    
    <p><strong>I acknowledge and consent to the collection, use and processing of my facial data as provided above.</strong></p>
</body>
</html>
"""
        // Converts the markup into styled text, so the tags appear as formatting, not as raw text.
        val htmlText = TextFormatter.formatHtml(html)
        binding.tvContent.text = htmlText
        // Without this movement method the link in the text would not respond to taps.
        binding.tvContent.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, mirroring the registration made at the start of
        // onCreate.
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }

    companion object
}
