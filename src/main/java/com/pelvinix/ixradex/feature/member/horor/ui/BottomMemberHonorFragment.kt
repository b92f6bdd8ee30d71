/*
 * Shows a member's honors in a bottom-sheet dialog by hosting a MemberHonorFragment child and
 * passing it this dialog's public fields as arguments. Those fields must be set before the view is
 * created, because initFragment reads them only once. onCreateView inflates the layout, wires the
 * close and help icons, sets the title and adds the child. onStart then sizes the sheet to 80% of
 * the screen height, stops it from being hidden and gives its parent a transparent background.
 */
package com.pelvinix.ixradex.feature.member.horor.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obrovan.core.uikit.containers.BaseBottomDialogFragment
import cn.CacheModule
import app.res4.ViewIds as FragmentIds
import res.StringRes
import databinding.BottomMemberHonorBinding as MedalItem
import app.util.DensityKt
import viewext.onClick
import app.i18n.ResourceHelper
import router.Router

/**
 * 用戶勳章
 */
class BottomMemberHonorFragment : BaseBottomDialogFragment() {

    var memberId: String? = null

    /**
     * A null value is sent to the child as 1, and any value other than 2 gives the default title.
     */
    var collectType: Int? = null

    var source: String? = null

    var liveId: String? = null

    var roomId: String? = null

    /**
     * Passed to the child as "mode" and stays 0 unless set.
     */
    var mode: Int = 0

    private var binding: MedalItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.bind(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated and set up only on the first call, so a later call returns the same
        // root without adding the child again.
        if (binding == null) {
            binding = MedalItem.inflate(inflater, container, false)

            initView()
            initFragment()
        }

        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        if (dialog is BottomSheetDialog) {
            val bottomSheetDialog = dialog as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(FragmentIds.bottomSheetContainer)
            // 高度设为屏幕高度的 80%
            bottomSheet?.layoutParams?.height = (DensityKt.getScreenHeight() * 0.8f).toInt()
        }

        // Runs after layout so measuredHeight is known, letting the peek height equal the content
        // height and open the sheet fully rather than partly.
        view?.post {
            val parent = view?.parent as? View
            val params = parent?.layoutParams as? CoordinatorLayout.LayoutParams
            val behavior = params?.behavior as? BottomSheetBehavior<*>
            behavior?.isHideable = false
            behavior?.peekHeight = view?.measuredHeight ?: 0
            parent?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun initFragment() {
        val fragmentManager = childFragmentManager
        // Calling commit() after state is saved throws IllegalStateException, so the child is not
        // added then.
        if (fragmentManager.isStateSaved) {
            return
        }

        val fragmentName = MemberHonorFragment::class.java.simpleName
        // Skips adding a second child when one with the same tag is already attached.
        if (fragmentManager
                .findFragmentByTag(fragmentName)?.isAdded == true
        ) {
            return
        }
        fragmentManager
            .beginTransaction()
            .replace(
                FragmentIds.fragmentContainer,
                MemberHonorFragment().also {
                    it.arguments = Bundle().apply {
                        putString("member_id", memberId)
                        putString("source", source)
                        putInt("collect_type", collectType ?: 1)
                        // half_page is always true when the child is hosted in this sheet.
                        putBoolean("half_page", true)
                        putString("room_id", roomId)
                        putString("live_id", liveId)
                        putInt("mode", mode)
                    }
                },
                fragmentName
            ).commit()
    }


    private fun initView() {
        // dismissAllowingStateLoss avoids a throw if the icon is tapped after state is saved.
        binding?.closeIcon?.onClick { dismissAllowingStateLoss() }
        binding?.helpIcon?.onClick {
            Router.enterText(
                "/webview/transparent",
                "page_url" to CacheModule.getHonorHelpUrl()
            )
        }
        // For example, 2 selects honorTitleForTypeTwo, while 1, null or 3 all select honorTitle.
        binding?.titleText?.text = when(collectType) {
            1 -> ResourceHelper.getStringForFragment(this, StringRes.honorTitle)
            2 -> ResourceHelper.getStringForFragment(this, StringRes.honorTitleForTypeTwo)
            else -> ResourceHelper.getStringForFragment(this, StringRes.honorTitle)
        }
    }

}
