package com.obrovan.core.liveroom.ui.membercard

import android.view.View
import android.widget.PopupWindow

/**
 * 屏蔽选项点击事件监听处理类
 *
 * 处理弹出菜单中"屏蔽/解除屏蔽"选项的用户交互
 *
 * @property window 弹出菜单窗口对象，用于执行关闭操作
 * @property option 点击的选项类型，2 表示解除屏蔽
 * @property dialog 绑定的直播会员卡详情弹窗对象
 * @property isBlock 屏蔽时传给 block() 的参数
 */
internal class BlockOptionClickListener(
    private val window: PopupWindow,
    private val option: Int,
    private val dialog: LiveMemberCardDialog,
    private val isBlock: Boolean
) : (View) -> Unit {
    
    /**
     * 处理屏蔽选项点击事件
     * 
     * @param view 被点击的视图对象
     */
    override fun invoke(view: View) {
        // 关闭弹出菜单
        window.dismiss()
        
        // 根据点击的选项执行相应的操作
        if (option == 2) {
            // option == 2 表示"解除屏蔽"选项
            dialog.unblock()
        } else {
            // 其他选项执行屏蔽操作
            dialog.block(isBlock)
        }
    }
}
