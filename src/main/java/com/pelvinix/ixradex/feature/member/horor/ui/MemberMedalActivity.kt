/*
 * Shows a member's medal page with an avatar and nickname header, a two-column gallery grid and a
 * medal count. onCreate sets up string replacement, the status bar, the layout and insets, then
 * passes memberId and source to MemberHonorViewModel.loadHonorMedal. Results arrive through
 * observeMedalInfo, and each non-null value rebinds the screen.
 */
package com.pelvinix.ixradex.feature.member.horor.ui

import app.effect.ui.EffectAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import viewext.onClick
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import cn.CacheModule
import res.StringRes
import databinding.MemberMedalBinding
import decoration.SpaceItemDecoration
import density.dp
import app.i18n.ResourceHelper
import image.loadUrlDrawableWithDefaults
import kotlinx.coroutines.launch
import member.honor.MemberHonorMedal
import org.koin.androidx.viewmodel.ext.android.viewModel
import router.Router
import ui.statusbar.applyStatusBar
import feature.honor.MemberHonorViewModel

class MemberMedalActivity : AppCompatActivity() {

    /**
     * Set from the member_id value; passed to loadHonorMedal and to the title dialog, and stays
     * null if nothing is assigned.
     */
    var memberId: String? = null

    var source: String? = null

    private val viewModel by viewModel<MemberHonorViewModel>()
    private val binding by lazy { MemberMedalBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so this context is registered before the binding is inflated
        // at setContentView; onDestroy removes it again.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        applyStatusBar()
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Must come before loadHonorMedal below, which reads memberId and source as they stand
        // after this call.
        Router.inject(this)

        // Pad the root view by the system bar insets
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        setupViews()
        initViewModel()
        viewModel.loadHonorMedal(memberId, 5, source)
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }

    private fun setupViews() {
        binding.ivBack.setOnClickListener { finish() }
        binding.ivHonorTip.onClick {
            // Opens the transparent webview route with CacheModule's tip URL as page_url.
            Router.navigate("/webview/transparent", "page_url" to CacheModule.getHonorTipUrl())
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initViewModel() {
        lifecycleScope.launch {
            // Collection starts each time the activity reaches RESUMED and is cancelled when it
            // drops below, so updates land only in the foreground.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    viewModel.observeMedalInfo.collect { data ->
                        if (data == null) {
                            // Null values are ignored and leave the previous render in place.
                            return@collect
                        }
                        renderMedalInfo(data)
                        val galleryList = data.galleries
                        // Each emission gets a new adapter built from its gallery list; the lambda
                        // opens the honorary title dialog for this memberId.
                        binding.recyclerView.adapter = EffectAdapter(galleryList) {
                            HonoraryTitleListDialog.show(supportFragmentManager, memberId)
                        }
                        binding.recyclerView.layoutManager = GridLayoutManager(this@MemberMedalActivity, 2)
                        binding.recyclerView.addItemDecoration(SpaceItemDecoration(15.dp, 2))

                        // The label is the localized medal count string followed by " : ", and the
                        // number goes in tvCount, so currentCount 3 shows "3".
                        binding.tvCountLabel.text =
                            ResourceHelper.getStringForContext(this@MemberMedalActivity, StringRes.medalCount) + " : "
                        binding.tvCount.text = data.currentCount.toString()
                    }
                }
            }
        }
    }

    private fun renderMedalInfo(data: MemberHonorMedal) {
        binding.ivAvatar.loadUrlDrawableWithDefaults(data.avatar)
        binding.tvNickname.text = data.nickname
    }

    companion object
}
