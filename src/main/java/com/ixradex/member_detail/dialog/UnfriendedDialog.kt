/*
 * A confirmation dialog for unfriending or blocking one target user, configured entirely from
 * fragment arguments. When the view is created, initView sets the footer tip and click handlers
 * and starts with the confirm button disabled. initData then starts three coroutines in
 * lifecycleScope: one fills a list from unfriendedState, one closes the dialog when blackedState
 * emits true, and one runs a three-second countdown before enabling confirm. onStart sizes the
 * window and blocks outside or back cancellation, and show adds the fragment only when it is not
 * already added.
 */
package com.ixradex.member_detail.dialog

import app.weldanex.ui.GiftListAdapter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvinix.ixradex.R
import app.binding2.LayoutStateBinding
import app.i18n.getStringForFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.model2.LoadState
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.member.unfriend.UnfriendedViewModel

class UnfriendedDialog : DialogFragment() {
    private val TAG = UnfriendedDialog::class.java.simpleName
    /**
     * Lazy argument reads only work once arguments are attached. This one is also passed to the
     * view model factory.
     */
    private val targetId by lazy {
        arguments?.getString("targetId") ?: ""

    }

    private val source by lazy {
        arguments?.getString("source") ?: ""
    }

    /**
     * Chooses both the footer tip and which view model action the confirm button calls.
     */
    private val isBlock by lazy {
        arguments?.getBoolean("isBlock") ?: false
    }

    /**
     * Room id, live id and mode are read only by the blockUser call.
     */
    private val mRoomId by lazy {
        arguments?.getLong("roomId") ?: 0L
    }

    private val mLiveId by lazy {
        arguments?.getLong("liveId") ?: 0L
    }

    private val mMode by lazy {
        arguments?.getInt("mode") ?: 0
    }

    var mBinding: LayoutStateBinding? = null


    /**
     * Creating the view model forces targetId to be read, so arguments must be set before the
     * first access.
     */
    val viewModel: UnfriendedViewModel by viewModel {
        parametersOf(targetId)
    }


    private fun initData() {
        lifecycleScope.launch {
            launch {
                // Only Loaded is handled, and every Loaded emission installs a new adapter and
                // layout manager before submitting its items.
                viewModel.unfriendedState.collect {
                    when (it) {
                        is LoadState.Loaded -> {
                            val giftListAdapter = GiftListAdapter()
                            mBinding?.recyclerItems.apply {
                                this?.adapter = giftListAdapter
                            }
                            mBinding?.recyclerItems.apply {
                                this?.layoutManager = LinearLayoutManager(requireContext())
                            }
                            giftListAdapter.submitList(it.data.items)
                        }
                        else -> {}
                    }
                }
            }

            launch {
                // Emissions of false are ignored. Only true closes the dialog.
                viewModel.blackedState.collect {
                    if (it) {
                        dismiss()
                    }
                }
            }

            // Count down before the confirm button becomes clickable
            launch {
                // Trace: the title shows the label with "(3)", then "(2)" and "(1)", one second
                // apart. At 0 it shows the bare label and enables the button. After one more
                // delay, second reaches -1 and the loop ends.
                var second = 3

                while (second > -1) {
                    var str = this@UnfriendedDialog.getStringForFragment(R.string.unfriend_confirm)
                    if (second != 0) str += " ($second)"
                    mBinding?.textTitle?.apply {
                        text = str
                        if (second == 0) {
                            isEnabled = true
                            setTextColor(resources.getColor(R.color.button_text_enabled))
                            setBackgroundResource(R.drawable.bg_button_enabled)
                        }
                    }
                    delay(1000)
                    second--
                }
            }
        }

    }


    private fun initView() {
        mBinding?.apply {
            textFooter.text = if (isBlock) getStringForFragment(R.string.unfriend_block_tip) else getStringForFragment(R.string.unfriend_tip)

            textTitle.apply {
                // Stays disabled until the countdown reaches 0, so no click can be accepted during
                // the first three seconds.
                isEnabled = false
                setOnClickListener {
                    if (isBlock) {
                        viewModel.blockUser(mRoomId, mLiveId, mMode, source)
                    } else {
                        viewModel.unfriend(source)
                    }
                }
            }



            // Because the dialog cannot be cancelled, these two views and blackedState are its
            // closing paths.
            imageEmpty.setOnClickListener {
                dismiss()
            }
            textStatus.setOnClickListener {
                dismiss()
            }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuses an existing binding instead of inflating again.
        if (mBinding == null) mBinding = LayoutStateBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    override fun onStart() {
        super.onStart()
        // The window is configured in onStart, when the dialog's window is available. It gets full
        // width, content height and a transparent background.
        dialog?.apply {
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                attributes?.apply {
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                    setLayout(width, height)
                }
            }
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // This guard keeps a repeated show call from adding the same fragment twice.
        if (!isAdded && dialog == null) {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        }

    }


}
