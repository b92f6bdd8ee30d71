/*
 * Full-screen store screen that hosts the decoration tab fragment and can show an effect preview
 * over it. The tab fragment reports a chosen effect id, width and height through a callback. The
 * activity then sizes the effect view, stores the id in effectId and plays the effect. The close
 * button and back both stop playback, hide the container and reset effectId to 0. onStop only
 * stops playback and keeps effectId, so onStart can restart the same preview.
 */
package com.pelvinix.ixradex.products.purchase.store

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import appconfig.AppConfigHolder
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import databinding.ActivityDecorationStoreBinding
import effect.element.EffectFormat
import app.gift.cache.GiftResManager
import app.marker.RetainedMarker
import org.koin.androidx.viewmodel.ext.android.viewModel
import purchase.PurchaseFeature
import app.res.ViewIds
import util.screenHeight
import util.screenWidth
import ui.statusbar.StatusBarUtils
import app.store.DecorationStoreViewModel
import viewext.onClick

@RetainedMarker
class DecorationStoreActivity : AppCompatActivity() {

    private val TAG = DecorationStoreActivity::class.java.simpleName

    /**
     * Id of the effect being previewed. A value of 0 or less means none is selected, and
     * playEffect then does nothing.
     */
    private var effectId: Int = 0
    private val viewModel: DecorationStoreViewModel by viewModel()
    private var binding: ActivityDecorationStoreBinding? = null
    private val getBinding get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate and before the layout is inflated. onDestroy removes
        // this activity again.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        binding = ActivityDecorationStoreBinding.inflate(layoutInflater)
        StatusBarUtils.applyStatusBar(this, false)
        setContentView(getBinding.root)
        ViewCompat.setOnApplyWindowInsetsListener(getBinding.root) { view, insets ->
            applyWindowInsets(view, insets)
        }
        initView()
    }

    /**
     * Pads the root by the system bar insets so content stays clear of the status and navigation
     * bars, then passes the insets on unchanged.
     */
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        return insets
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }

    private fun initListener() {
        getBinding.decorationStoreBackButton.setOnClickListener {
            finish()
        }

        getBinding.decorationStoreEffectClose.onClick {
            getBinding.decorationStoreEffectView.stopEffect()
            getBinding.decorationStoreEffectContainer.visibility = View.GONE
            effectId = 0
        }
    }

    private fun initView() {
        // Reading the lazily delegated property creates the view model here instead of on first
        // use.
        viewModel
        addDecorationStoreFragment()
        initListener()
    }

    private fun addDecorationStoreFragment() {
        val fragmentTag = DecorationStoreTabFragment::class.java.simpleName
        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
        // Skips adding when a fragment with this tag is already attached, such as one the fragment
        // manager restored after recreation, so the tabs are never added twice.
        if (fragment != null && fragment.isAdded) {
            return
        }
        val tabFragment = DecorationStoreTabFragment.newInstance { effectId, width, height ->
            this.effectId = effectId
            PurchaseFeature.getPurchaseFeature().logInfo(
                TAG,
                "addDecorationStoreFragment :::: onClickEffect :: effectId = $effectId, width = $width, height = $height"
            )
            // Full screen width; height follows the effect's aspect ratio when it fits on screen
            getBinding.decorationStoreEffectView.apply {
                var lp = layoutParams as ConstraintLayout.LayoutParams
                lp.width = screenWidth
                // The aspect ratio is kept only for a positive width and a height from 1 up to
                // below the screen height. For example, a 720 x 1280 effect on a 1080-wide,
                // 2340-high screen gets 1280 / 720 * 1080 = 1920. A zero height, or one as tall as
                // the screen or taller, falls back to the full screen height.
                lp.height = if (width > 0 && height in 1..<screenHeight()) {
                    (height.toDouble() / width * screenWidth).toInt()
                } else {
                    screenHeight()
                }
                layoutParams = lp
            }
            playEffect()
        }
        supportFragmentManager.beginTransaction().apply {
            add(ViewIds.fragmentContainer, tabFragment, fragmentTag)
            commitAllowingStateLoss()
        }
    }

    private fun playEffect() {
        if (effectId <= 0) return
        getBinding.decorationStoreEffectContainer.visibility = View.VISIBLE
        getBinding.decorationStoreEffectView.playEffect {
            // When the config flag is true, the preview shows a still image from the gift image
            // URL. A missing config or flag goes to the else branch and plays the effect by its
            // id.
            if (AppConfigHolder.AppInfo.current().config().modules?.effect?.isDecorationStoreEffectDisabled() == true) {
                urls = listOf(GiftResManager.getGiftImageUrl(this@DecorationStoreActivity.effectId.toString()))
                format = EffectFormat.IMAGE
            } else {
                this.effectId = this@DecorationStoreActivity.effectId.toString()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Restarts a preview that onStop stopped. playEffect returns early when no effect is
        // selected.
        if (!getBinding.decorationStoreEffectView.isPlaying) {
            playEffect()
        }
    }

    override fun onStop() {
        super.onStop()
        getBinding.decorationStoreEffectView.stopEffect()
    }

    override fun onBackPressed() {
        // Back first closes an open preview by running the close button's handler, so the stop,
        // hide and reset steps stay in one place.
        if (getBinding.decorationStoreEffectContainer.visibility == View.VISIBLE) {
            getBinding.decorationStoreEffectClose.performClick()
            return
        }
        super.onBackPressed()
    }

}
