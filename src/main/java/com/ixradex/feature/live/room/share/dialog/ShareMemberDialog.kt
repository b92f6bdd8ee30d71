/*
 * Shows one member's nickname and circular avatar, taken from the "nickname" and "avatarUrl"
 * arguments, with a close button and a send button. The binding is inflated and wired once in
 * onCreateView. onStart then makes the window transparent, full width and wrap height. show adds
 * the fragment through its own transaction and returns early once it is added or has a dialog.
 */
package com.ixradex.feature.live.room.share.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import databinding.ShareMemberDialogBinding
import app.image.loadUrlDrawable

class ShareMemberDialog : DialogFragment() {
    /**
     * Kept after the first inflation, so later onCreateView calls reuse it and initView does not
     * run again.
     */
    private var binding: ShareMemberDialogBinding? = null

    /**
     * Lazy, so it is read once, when initView first runs; a missing argument gives an empty
     * string.
     */
    private val nickname by lazy { arguments?.getString("nickname") ?: "" }
    private val avatarUrl by lazy { arguments?.getString("avatarUrl") ?: "" }

    /**
     * A no-op until the caller sets it. Tapping send does not dismiss the dialog.
     */
    var onClickSend: () -> Unit = {}

    private fun initView() {
        binding?.run {
            nicknameText.text = nickname
            avatarImage.loadUrlDrawable(avatarUrl, isCircle = true)
            closeButton.setOnClickListener {
                dismiss()
            }
            sendButton.setOnClickListener {
                onClickSend()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (binding == null) {
            binding = ShareMemberDialogBinding.inflate(inflater, container, false)
            initView()
        }
        return binding?.root
    }

    override fun onStart() {
        super.onStart()

        // 配置Dialog样式
        dialog?.run {
            window?.run {
                // 设置背景透明
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                attributes?.let { attrs -> // 设置宽度和高度
                    attrs.width = WindowManager.LayoutParams.MATCH_PARENT
                    attrs.height = WindowManager.LayoutParams.WRAP_CONTENT
                    setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT
                    )
                }
            }
            // 设置窗口属性
            setCanceledOnTouchOutside(false)
            // With both set to false, only the close button dismisses the dialog.
            setCancelable(false)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // 检查Dialog是否已添加或已创建
        if (isAdded || dialog != null) return

        val transition = manager.beginTransaction()
        transition.add(this, tag)
        transition.commit()
    }
}
