/*
 * Shows the details of one SVIP privilege in a card. The fragment takes a card index and a benefit
 * position from its arguments, which newInstance stores and initData reads. It then waits for the
 * activity-scoped SvipViewModel's popup state to become Success. From that state it picks the
 * matching benefit and fills the icon, title and subtitle, then plays that benefit's effect. The
 * effect player restarts in onStart if it is idle and stops in onStop. A click on the badge
 * reports to closeListener.
 */
package com.pelvinix.ixradex.products.purchase.vip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import appconfig.AppConfigHolder
import app.ui.binding5.EffectCardBinding
import effect.element.EffectFormat
import app.gift.cache.GiftResManager
import app.image.ImageLoader
import purchase.PurchaseFeature
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import recharge.SvipBenefit
import recharge.SvipState
import app.svip.SvipViewModel

class SvipPrivilegeDetailFragment : Fragment() {
    /**
     * Set by the host; the badge click is the only caller here, and it always passes true.
     */
    var closeListener: ((isClickBadge: Boolean) -> Unit)? = null

    private val TAG = SvipPrivilegeDetailFragment::class.java.getSimpleName()
    private var _binding: EffectCardBinding? = null
    /**
     * Throws IllegalStateException if read before onCreateView has inflated the binding.
     */
    private val mBinding: EffectCardBinding
        get() = checkNotNull(_binding)


    private val mViewModel: SvipViewModel by activityViewModel()
    private var mCardIndex = 0
    private var mPosition = 0
    private var mEffectId = 0


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // _binding is never cleared, so a recreated view reuses the first root, and initData and
        // initView run once per fragment instance.
        if (_binding == null) {
            _binding = EffectCardBinding.inflate(inflater, container, false)
            initData()
            initView()
        }
        return _binding?.root
    }

    override fun onStart() {
        super.onStart()
        // Skips restarting when the player is already running, for example after
        // handlePrivilegeDetailUi has started it.
        if (!mBinding.effectPlayer.isPlaying) {
            playEffect()
        }
    }

    override fun onStop() {
        super.onStop()
        mBinding.effectPlayer.stopEffect()
    }

    private fun initData() {
        // Missing arguments or keys fall back to 0, which selects the first card and its first
        // benefit.
        mCardIndex = arguments?.getInt(BUNDLE_KEY_CARD_INDEX, 0) ?: 0
        mPosition = arguments?.getInt(BUNDLE_KEY_PRIVILEGE_POSITION, 0) ?: 0

        PurchaseFeature.getPurchaseFeature().logInfo(TAG, "svip_center -> initData :: mCardIndex = $mCardIndex, mPosition = $mPosition")
    }

    private fun initView() {
        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        // Collection starts once the lifecycle reaches CREATED and lives in lifecycleScope, so
        // every later Success emission redraws the card.
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.popupState.collect {
                    if (it is SvipState.Success) {
                        launch(Dispatchers.Main) {
                            // Both indexes are bounds-checked, and a null benefits list is treated
                            // as empty. For example, mCardIndex 2 with a two-entry svipList draws
                            // nothing.
                            if (mCardIndex in 0 until it.svipList.size) {
                                val benefits = it.svipList[mCardIndex].benefits ?: emptyList()

                                if (mPosition in 0 until benefits.size) {
                                    handlePrivilegeDetailUi(benefits[mPosition])
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun initListener() {
        mBinding.badge.setOnClickListener {
            closeListener?.invoke(true)
        }
    }

    private fun handlePrivilegeDetailUi(t: SvipBenefit) {
        PurchaseFeature.getPurchaseFeature()
            .logVerbose(TAG, "svip_center -> handlePrivilegeDetailUi :: mPosition = $mPosition, effectId = ${t.count}, name = ${t.code}")

        // The benefit's count is used as the effect id, so it must be stored before playEffect
        // reads mEffectId.
        mEffectId = t.count
        ImageLoader.loadUrlDrawableWithDefaults(mBinding.avatar, t.desc)
        playEffect()

        // A null code or title shows as empty text rather than keeping the previous value.
        mBinding.descText.text = t.code ?: ""
        mBinding.nameText.text = t.title ?: ""
    }

    private fun playEffect() {
        mBinding.effectPlayer.playEffect {
            // A static image replaces the animation when dynamic SVIP effects are disabled
            if (AppConfigHolder.getInstance().getConfig().modules?.effect?.isDynamicSvipDisabled() == true) {
                // The image URL comes from GiftResManager, keyed by the effect id as a string.
                urls = listOf(GiftResManager.getGiftImageUrl(mEffectId.toString()))
                format = EffectFormat.IMAGE
            } else {
                // The file name is built from the same id; id 15 gives "avatar_gift_id_15.svga".
                effectId = mEffectId.toString()
                name = "avatar_gift_id_${mEffectId}.svga"
            }
        }
    }

    companion object {
        private const val BUNDLE_KEY_CARD_INDEX = "svip_card_index"
        private const val BUNDLE_KEY_PRIVILEGE_POSITION = "svip_privilege_position"

        /**
         * The values go into the arguments Bundle under the same keys that initData reads, so they
         * are restored with the fragment.
         */
        fun newInstance(cardIndex: Int, position: Int) =
            SvipPrivilegeDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt(BUNDLE_KEY_CARD_INDEX, cardIndex)
                    putInt(BUNDLE_KEY_PRIVILEGE_POSITION, position)
                }
            }
    }

}

// The privilege card's views under the names the page reads them by.
private val EffectCardBinding.effectPlayer get() = player
private val EffectCardBinding.avatar get() = icon
private val EffectCardBinding.descText get() = subtitle
private val EffectCardBinding.nameText get() = title
