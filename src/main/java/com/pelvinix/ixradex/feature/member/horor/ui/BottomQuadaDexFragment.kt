/*
 * Shows a bottom-sheet dialog with an avatar header and a close button. It hosts
 * BottomQuadaDexHallFragment in its container and passes it the member, collection, source, live,
 * room and mode values as arguments. onCreateView inflates the layout once, loads the avatar and
 * adds the child. onStart then sets the sheet to 70% of the screen height. After layout, it also
 * stops the sheet from being swiped away. Router.enterButton receives the fragment in onCreate.
 */
package com.pelvinix.ixradex.feature.member.horor.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout

import app.image.ImageLoader

import app.res4.ViewIds as FragmentIds

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obrovan.core.uikit.containers.BaseBottomDialogFragment

import databinding.BottomDailyHonorBinding

import util.screenHeight

import viewext.onClick

import router.Router

/**
 * Its fields are filled by BottomQuadaDexFragmentInjection. They must be set before
 * onCreateView, the only place they are read and handed to the child fragment.
 */
class BottomQuadaDexFragment : BaseBottomDialogFragment() {
    /**
     * onCreateView only inflates and initialises while this is null, so a later call returns the
     * same root instead of adding the child again.
     */
    private var binding: BottomDailyHonorBinding? = null
    var memberId: String? = null
    var avatarUrl: String? = null
    /**
     * collectId and mode stay 0 if the injection finds no value, while collectType stays null
     * until it is handed on.
     */
    var collectId = 0
    var collectType: Int? = null
    var source: String? = null
    var liveId: String? = null
    var roomId: String? = null
    var mode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.enterButton(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (binding == null) {
            binding = BottomDailyHonorBinding.inflate(
                inflater,
                container,
                false
            )
            initView()
            initFragment()
        }
        return binding?.root
    }

    private fun initView() {
        ImageLoader.loadUrlDrawableWithDefaults(
            binding?.avatar,
            avatarUrl,
            circleCrop = true
        )
        binding?.close?.onClick {
            dismissAllowingStateLoss()
        }
    }

    private fun initFragment() {
        val fm = childFragmentManager
        // Committing a transaction after state is saved throws, so in that case the child is
        // simply not added.
        if (fm.isStateSaved) {
            return
        }

        val tag = BottomQuadaDexHallFragment::class.java.simpleName
        val fragment = fm.findFragmentByTag(tag)
        // Stops a second hall fragment from being added when one with this tag is already
        // attached.
        if (fragment != null && fragment.isAdded) {
            return
        }

        val transaction = fm.beginTransaction()

        val f = BottomQuadaDexHallFragment().also {
            it.arguments = Bundle().apply {
                putString(
                    "member_id",
                    memberId
                )
                putInt(
                    "collected_id",
                    collectId
                )
                putString(
                    "source",
                    source
                )
                // A null collectType is sent to the child as 1.
                putInt(
                    "collect_type",
                    collectType ?: 1
                )
                putString(
                    "room_id",
                    roomId
                )
                putString(
                    "live_id",
                    liveId
                )
                putInt(
                    "mode",
                    mode
                )
            }
        }

        // replace clears whatever is already in the container, so this tagged child is the only
        // fragment there.
        transaction.replace(
            FragmentIds.fragmentContainer,
            f,
            tag
        )
        transaction.commit()
    }

    override fun onStart() {
        super.onStart()
        val dialog = (dialog as? BottomSheetDialog)
        // Despite its name this holds the sheet container's layout params. Its height becomes 70%
        // of the screen, so a 2000 px screen gives 1400 px.
        val bottomSheetBehavior = dialog?.findViewById<View>(FragmentIds.bottomSheetContainer)?.layoutParams

        bottomSheetBehavior?.height = (0.7f * screenHeight()).toInt()

        // Posted so it runs after layout, when measuredHeight is known. The view's parent is the
        // sheet, and its CoordinatorLayout params carry the BottomSheetBehavior.
        view?.post {
            (view?.parent as? View)?.let { parent ->
                val parentParams =
                    parent.layoutParams as? CoordinatorLayout.LayoutParams
                val behavior = parentParams?.behavior as? BottomSheetBehavior<*>
                behavior?.isHideable = false //无法滑动关闭
                behavior?.peekHeight = view?.measuredHeight ?: 0 //弹出时高度等于BottomSheet的高度
                parent.setBackgroundColor(Color.TRANSPARENT) //背景透明
            }
        }
    }
}
