/*
 * Shows a dialog for typing an invite code and hands a confirmed code back through
 * onPositiveListener. The positive button is clickable only while the field holds text. On tap,
 * the trimmed text must be ASCII letters or digits before it goes to the view model's
 * submitInviteCode. The view model's inviterInfo flow is collected while the view is started, and
 * each value opens an inviter info dialog. Confirming that dialog closes this one and passes the
 * code to onPositiveListener.
 */
package com.ixradex.feature.register

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import databinding.InviteCodeDialogBinding
import kotlinx.coroutines.launch
import app.logging2.LoggerFacade
import register.model.InviterInfoUiData
import org.koin.androidx.viewmodel.ext.android.viewModel
import res.StringRes
import toast.ToastHelper
import util.DensityUtils
import app.text.StringUtils
import click.setOnClick
import feature.register.viewmodel.InviteCodeEditViewModel

/**
 * 輸入邀請碼 Dialog
 */
open class InviteCodeEditDialog : DialogFragment() {
    companion object {
        private const val TAG = "InviteCodeEditDialog"

        /**
         * Entry point: sets the listener on the new instance before showing it, and does nothing
         * when the manager is null.
         */
        fun show(fragmentManager: FragmentManager?, positiveListener: (String) -> Unit) {
            fragmentManager
                ?.let { manager ->
                    val existingDialog = manager.findFragmentByTag(TAG)
                    // Skips showing when a dialog with this tag is already added, which avoids
                    // duplicates. It also skips once the manager has saved state, since showing
                    // then would commit after onSaveInstanceState.
                    if ((existingDialog == null || !existingDialog.isAdded) && !manager.isStateSaved) {
                        val dialog = InviteCodeEditDialog()
                        dialog.onPositiveListener = positiveListener
                        dialog.show(manager, TAG)
                    }
                }
        }
    }

    /**
     * 儲存 Binding 實例
     */
    private var mBinding: InviteCodeDialogBinding? = null

    /**
     * 儲存 ViewModel 實例
     */
    private val mViewModel by viewModel<InviteCodeEditViewModel>()

    /**
     * 確認邀請碼後的回調函數
     */
    var onPositiveListener: ((String) -> Unit)? = null

    /**
     * The binding is inflated and wired only when none exists. onDestroyView clears it, so a
     * recreated view gets a fresh binding with its listeners attached again.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 確認沒有已存在的 Binding 實例
        if (mBinding == null) {
            // 創建 Binding 實例
            mBinding = InviteCodeDialogBinding.inflate(inflater, container, false)

            // 初始化畫面
            initView()
        }

        return mBinding?.root
    }

    private fun initView() {
        initViewModel()

        // 初始化監聽
        initListener()
    }

    /**
     * 註冊監聽
     */
    private fun initListener() {
        // Runs only when a binding exists, which is always true when called from onCreateView.
        mBinding?.run {
            // 監聽文字變化
            inviteCodeDialogEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // An empty field makes the button unclickable and dimmed to half alpha. Any text,
                // even spaces only, makes it clickable at full alpha.
                override fun afterTextChanged(s: Editable?) {
                    if (StringUtils.isEmpty(s?.toString())) {
                        inviteCodeDialogPositive.isClickable = false
                        inviteCodeDialogPositive.alpha = 0.5f
                    } else {
                        inviteCodeDialogPositive.isClickable = true
                        inviteCodeDialogPositive.alpha = 1f
                    }
                }
            })


            // 取消按鈕監聽
            inviteCodeDialogNegative.setOnClick {
                dismissAllowingStateLoss()
            }

            (if (this@InviteCodeEditDialog is H5InviteCodeEditDialog) {
                "invite_code_dialog_positive/H5InviteCodeEditDialog"
            } else {
                "invite_code_dialog_positive/InviteCodeEditDialog"
            }).let { contentDescription ->
                inviteCodeDialogPositive.contentDescription = contentDescription
            }
            // 確認按鈕監聽
            inviteCodeDialogPositive.setOnClick {
                // 判斷邀請碼是否符合格式
                inviteCodeDialogEditText.text?.toString()?.trim().orEmpty().let {
                    // Matches one or more ASCII letters or digits. For example, "ab12" passes,
                    // while "ab-12" and "" fail, and " ab " passes once trimmed to "ab".
                    val pattern = "^[a-zA-Z0-9]+$" // 英文或數字
                    val matches: Boolean = pattern.toRegex().matches(it)

                    // 邀請碼格式不符
                    if (!matches) {
                        ToastHelper.showToast(StringRes.inviteCodeInvalid)
                        // On a bad format the dialog stays open and nothing is submitted.
                        return@setOnClick
                    }

                    // The result of submitting arrives later through the inviterInfo flow
                    // collected in initViewModel.
                    mViewModel.submitInviteCode(it)
                }
            }
            // Placed after setOnClick so the button starts unclickable until text is entered; its
            // alpha stays as the layout sets it until the first text change.
            inviteCodeDialogPositive.isClickable = false
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            it.window?.apply {
                // Colour 0 is fully transparent, so only the inflated layout's own background is
                // visible.
                setBackgroundDrawable(ColorDrawable(0))
                attributes?.let {
                    // The window is given a fixed width and wrapped height, centred on screen.
                    val dialogWidth = DensityUtils.dpToPx(280)
                    it.width = dialogWidth
                    it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    it.gravity = Gravity.CENTER
                    this.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
            // Only the negative button or a confirmed inviter dialog closes this dialog.
            it.setCanceledOnTouchOutside(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // 清除 Binding 實例
        mBinding = null
    }

    private fun initViewModel() {
        // Tied to the view lifecycle, so collection ends when the view is destroyed. It pauses
        // below STARTED and resumes on the next start.
        viewLifecycleOwner.lifecycleScope.launch {
            // 依 Fragment 本身的生命週期重複收集
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                mViewModel.inviterInfo().collect {
                    showInviterInfoDialog(it)
                }
            }
        }
    }

    private fun showInviterInfoDialog(inviterInfo: InviterInfoUiData) {
        LoggerFacade.logDebug(TAG, "invite_code -> showInviterInfoDialog :: class simpleName = ${this::class.java.simpleName}")
        // The H5 subclass gets the H5 inviter dialog. Both branches then dismiss this dialog and
        // forward the code the inviter dialog returns.
        if (this@InviteCodeEditDialog is H5InviteCodeEditDialog) {
            H5InviterInfoDialog.showDialog(activity?.supportFragmentManager, inviterInfo) {
                LoggerFacade.logVerbose(TAG, "invite_code -> showInviterInfoDialog :::: invoke :: inviteCode = $it")
                dismissAllowingStateLoss()
                onPositiveListener?.invoke(it)
            }
        } else {
            InviterInfoDialog.show(activity?.supportFragmentManager, inviterInfo) {
                LoggerFacade.logVerbose(TAG, "invite_code -> showInviterInfoDialog :::: invoke :: inviteCode = $it")
                dismissAllowingStateLoss()
                onPositiveListener?.invoke(it)
            }
        }
    }
}
