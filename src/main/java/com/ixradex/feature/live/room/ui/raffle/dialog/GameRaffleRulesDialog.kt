/*
 * Shows a centered rules dialog of 280 by 344dp whose text comes from an optional string argument.
 * show() uses the same guards as the prize dialog except the icon check, and it creates arguments
 * only when a rule is given. bindData falls back to the rules string resource when the argument is
 * missing or blank, and passes the result through TextFormatter. initListener wires the close
 * button.
 */
package com.ixradex.feature.live.room.ui.raffle.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.ui.binding3.GameRaffleRulesBinding
import density.dpToPx
import app.i18n.getStringForFragment
import com.pelvinix.ixradex.R as ResR
import app.text.StringUtils
import textformat.TextFormatter

class GameRaffleRulesDialog: DialogFragment() {

    companion object {

        private val TAG = GameRaffleRulesDialog::class.java.simpleName

        private const val BUNDLE_KEY_RAFFLE_RULES_DATA = "game_raffle_rules_data"

        /**
         * rule defaults to null, which leaves arguments unset so bindData uses the resource text.
         */
        fun show(fragmentManager: FragmentManager?, rule: String? = null) {
            if (fragmentManager == null) {
                return
            }

            val bean = fragmentManager.findFragmentByTag(TAG)
            if (bean != null && bean.isAdded) {
                // 已显示，避免重复
                return
            }

            if (fragmentManager.isStateSaved) {
                // 已执行onSaveInstanceState，不能再显示
                return
            }

            val dialog = GameRaffleRulesDialog()
            if (rule != null) {
                val args = Bundle()
                args.putString(BUNDLE_KEY_RAFFLE_RULES_DATA, rule)
                dialog.arguments = args
            }
            dialog.show(fragmentManager, TAG)
        }

    }

    /**
     * Set once in onCreateView and never cleared here; mBinding throws if read earlier.
     */
    private var _binding: GameRaffleRulesBinding? = null
    private val mBinding: GameRaffleRulesBinding
        get() = _binding!!

    private fun bindData() {
        var rules = arguments?.getString(BUNDLE_KEY_RAFFLE_RULES_DATA)
        if (StringUtils.isBlankOrNull(rules)) {
            rules = getStringForFragment(this@GameRaffleRulesDialog, ResR.string.rules)
        }

        mBinding.run {
            // If rules is still null after the fallback, tvRules keeps its layout text.
            if (rules != null) {
                tvRules.text = TextFormatter.format(rules)
            }
        }
    }

    private fun initListener() {
        mBinding.run {
            btnClose.setOnClickListener {
                dismissAllowingStateLoss()
            }
        }
    }

    private fun initView() {
        bindData()
        initListener()
    }



    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The null check means a repeated onCreateView reuses the first root without binding
        // again.
        if (_binding == null) {
            _binding = GameRaffleRulesBinding.inflate(inflater, container, false)
            initView()
        }
        return _binding?.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                attributes?.apply {
                    width = 280.dpToPx()
                    // Height is fixed instead of wrapping content, so the rules area keeps one
                    // size whatever the text length; outside-touch cancel is left at the dialog
                    // default here.
                    height = 344.dpToPx()
                    gravity = Gravity.CENTER
                    setLayout(width, height)
                }
            }
        }
    }

}
