/*
 * Hosts a gift player view that plays medal effects arriving through the chat repository's
 * latest-message flow. onCreateView inflates the binding once, then sets up the face-track queue
 * and the collector. MedalEffectCollector calls playGift, which enqueues onto the binding's
 * giftPlayer. onDestroyView clears that player but keeps the binding, so a recreated view reuses
 * it without repeating the setup.
 */
package com.pelvinix.ixradex.feature.message.detail.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import chat.ChatModule
import com.obrovan.core.uikit.gift.bean.FaceTrack
import com.obrovan.core.uikit.gift.bean.LordaNix
import app.binding4.AbstractGiftPlayerBinding
import evdarix.FaceTrackRetryer
import evdarix.TrackQueue
import kotlinx.coroutines.launch

class NormalEffectPlayFragment : Fragment() {

    private var binding: AbstractGiftPlayerBinding? = null

    private var facePlayer: TrackQueue<FaceTrack>? = null

    private fun initListener() {
    }

    private fun initView() {
        facePlayer = FaceTrackRetryer()
    }

    private fun initViewModel() {
        // launchWhenStarted suspends the collection while the fragment is below STARTED, and
        // lifecycleScope cancels it on destroy.
        lifecycleScope.launchWhenStarted {
            launch {
                // If chatRepository() or getLatestMessage() returns null, nothing is collected.
                ChatModule.chatRepository()
                    ?.getLatestMessage()
                    ?.collect(MedalEffectCollector(this@NormalEffectPlayFragment))
            }
        }
    }

    fun playGift(query: LordaNix?) {
        // Null queries are ignored, and so are calls made before the binding exists.
        binding?.giftPlayer?.enqueue(query ?: return)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This check stops a second inflate and a second collector when the view is recreated.
        if (null == binding) {
            binding = AbstractGiftPlayerBinding.inflate(inflater, container, false)
            initView()
            initListener()
            initViewModel()
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.giftPlayer?.clear()
    }

}
