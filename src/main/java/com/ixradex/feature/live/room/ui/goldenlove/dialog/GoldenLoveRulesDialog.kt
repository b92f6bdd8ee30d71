/*
 * Shows a centered rules dialog that back presses and outside touches do not close, built from a
 * GoldenLoveRulesUi passed through the fragment arguments. The companion show() packs the data
 * into the arguments and refuses to add a second copy or to commit after state is saved.
 * onCreateView then inflates the binding once, fills the description and a three-column grid, and
 * wires the close button, while onStart sizes the window. With no data the arguments stay unset,
 * so the views keep their layout defaults.
 */
package com.ixradex.feature.live.room.ui.goldenlove.dialog

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.adapter.MixedItemAdapter
import app.ui.binding3.DialogGoldenLoveRulesBinding
import util.DensityUtils
import live.goldenlove.GoldenLoveRulesUi

class GoldenLoveRulesDialog : DialogFragment() {

    /**
     * Kept across view recreation; onCreateView inflates and binds only while this is null, so
     * bindData and initListener run once per fragment instance.
     */
    private var mBinding : DialogGoldenLoveRulesBinding ?= null

    // data
    private fun bindData() {
        // The typed getParcelable overload exists only from API 33, so older releases fall back to
        // the deprecated untyped one.
        val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(BUNDLE_KEY_RULES_DATA, GoldenLoveRulesUi::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<GoldenLoveRulesUi>(BUNDLE_KEY_RULES_DATA)
        }

        val binding = mBinding ?: return
        val rules = data ?: return

        binding.goldenLoveRulesDesc.text = rules.desc.orEmpty()

        val list = rules.list
        // A null or empty list leaves the RecyclerView with neither a layout manager nor an
        // adapter.
        if (!list.isNullOrEmpty()) {
            val layoutManager = GridLayoutManager(requireContext(), 3)
            binding.goldenLoveRulesList.layoutManager = layoutManager
            // Long items take two of the three columns
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // For example, with three items where only the first is long, item 0 fills two
                    // columns and item 1 the third, so item 2 starts the next row; positions
                    // outside the list count as one column.
                    return if (position in list.indices && list[position].longView) 2 else 1
                }
            }
            binding.goldenLoveRulesList.adapter = MixedItemAdapter(list.toMutableList())
        }
    }

    // listener
    private fun initListener() {
        mBinding?.goldenLoveRulesClose?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    // init
    private fun initView() {
        // 数据绑定
        bindData()
        // 监听注册
        initListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (mBinding == null) {
            mBinding = DialogGoldenLoveRulesBinding.inflate(inflater, container, false)
            initView()
        }
        return mBinding?.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = attributes ?: return@apply
            // Fixed 300 dp width converted to pixels, while the height follows the content.
            params.width = DensityUtils.dpToPx(300)
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
            setLayout(params.width, params.height)
        }
        // Back presses and outside touches do not dismiss, so the dialog is left through the close
        // button wired in initListener.
        dialog?.setCancelable(false)
    }

    companion object {
        private const val BUNDLE_KEY_RULES_DATA = "golden_love_rules_data"

        fun show(fragmentManager: FragmentManager?, data: GoldenLoveRulesUi?) {
            fragmentManager ?: return
            val oldFragment = fragmentManager.findFragmentByTag("GoldenLoveRulesDialog")
            // An already added dialog under the same tag is treated as showing, so a repeated
            // request is ignored.
            if (oldFragment != null && oldFragment.isAdded) {
                return
            }
            // Committing a fragment transaction after onSaveInstanceState throws, so the request
            // is dropped instead.
            if (fragmentManager.isStateSaved) {
                return
            }
            GoldenLoveRulesDialog().apply {
                if (null != data) {
                    this.arguments = Bundle().apply {
                        putParcelable(BUNDLE_KEY_RULES_DATA, data)
                    }
                }
                show(fragmentManager, "GoldenLoveRulesDialog")
            }
        }
    }
}
