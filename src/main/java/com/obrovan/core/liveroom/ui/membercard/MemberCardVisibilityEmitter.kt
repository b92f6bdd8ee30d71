/*
 * Applies each non-null visibility state to the member card's views and keeps the add-friend
 * button fragment in step with it, doing nothing while the dialog's showAddFriendLayout flag is
 * set. b() drives the actions area and its left divider, c() the top divider and side area, and
 * a() the add-friend container and bottom divider. When a() is true, a fragment built through
 * Router is added under a fixed tag unless one with that tag is already added; when it is false,
 * any fragment found under that tag is removed.
 */
package com.obrovan.core.liveroom.ui.membercard

import android.view.View
import androidx.fragment.app.Fragment
import cardstate.Companion
import kotlinx.coroutines.flow.FlowCollector
import app.resources.ViewIds
import router.Router

/**
 * 会员卡可见性流收集发射器
 *
 * 根据 Companion 状态控制会员卡中各区域的可见性：
 *
 * - b(): 操作区域及其左侧分隔线是否显示
 * - c(): 顶部分隔线及侧边区域是否显示
 * - a(): 添加好友按钮容器是否显示
 *
 * 需要展示添加好友按钮时，通过 Router 创建 LiveRoomAddFriendButtonFragment 并添加到容器中，
 * 不需要时移除已存在的该碎片
 *
 * @property dialog 绑定的直播会员卡详情弹窗对象
 */
internal class MemberCardVisibilityEmitter(
    private val dialog: LiveMemberCardDialog
) : FlowCollector<Companion?> {
    
    /**
     * 处理可见性状态更新
     * 
     * @param value 可见性状态数据对象，包含各区域的显示开关
     */
    override suspend fun emit(value: Companion?) {
        // 空值检查，防止空指针异常
        if (value == null) return
        
        // 已显示添加好友布局时，不处理可见性更新
        if (dialog.showAddFriendLayout) return
        
        // 操作区域的可见性控制
        dialog.binding?.actionsLayout?.visibility = if (value.b()) View.VISIBLE else View.GONE
        // When hidden, the left divider uses INVISIBLE rather than GONE, so it keeps its space in
        // the layout.
        dialog.binding?.leftDivider?.visibility = if (value.b()) View.VISIBLE else View.INVISIBLE
        
        // 顶部区域的可见性控制
        dialog.binding?.topDivider?.visibility = if (value.c()) View.VISIBLE else View.GONE
        dialog.binding?.sideLayout?.visibility = if (value.c()) View.VISIBLE else View.GONE
        
        // 添加好友按钮容器的可见性控制
        dialog.binding?.frameLayout?.visibility = if (value.a()) View.VISIBLE else View.GONE
        
        // 按需添加/移除添加好友碎片
        if (value.a()) {
            dialog.binding?.frameLayout?.visibility = View.VISIBLE
            // The bottom divider follows a(): it is shown here and hidden in the else branch.
            dialog.binding?.bottomDivider?.visibility = View.VISIBLE
            
            // 检查并添加添加好友碎片，仅在未添加过的情况下才执行
            val existingFragment = dialog.childFragmentManager.findFragmentByTag(
                "LiveRoomAddFriendButtonFragment"
            )
            // A fragment found under the tag but not yet added still leads to a new one being
            // added.
            if (existingFragment == null || !existingFragment.isAdded) {
                // 使用 Router 动态创建碎片并添加到容器
                val routerFragment = Router.navigate(
                    "/live/live_room_add_friend_button_fragment",
                    "arg_scene" to "live_card",
                    "arg_target_id" to dialog.targetId,
                    "arg_live_id" to dialog.liveRoomViewModel.liveRoom.value?.liveId,
                    "arg_room_id" to dialog.liveRoomViewModel.liveRoom.value?.roomId,
                    "arg_mode" to dialog.liveRoomViewModel.liveRoom.value?.mode
                ) as? Fragment
                
                // 将动态创建的碎片添加到指定容器中
                if (routerFragment != null) {
                    // Reached only when Router's result is a Fragment; otherwise the as? cast gave
                    // null and the container stays empty.
                    dialog.childFragmentManager.beginTransaction()
                        .add(
                            ViewIds.addFriendContainer,
                            routerFragment, 
                            "LiveRoomAddFriendButtonFragment"
                        )
                        .commit()
                }
            }
        } else {
            // 当不需要展示添加好友按钮时，移除已存在的碎片
            val existingFragment = dialog.childFragmentManager.findFragmentByTag(
                "LiveRoomAddFriendButtonFragment"
            )
            // Removal does not check isAdded; any fragment the manager still finds under the tag
            // is removed.
            if (existingFragment != null) {
                dialog.childFragmentManager.beginTransaction()
                    .remove(existingFragment)
                    .commit()
            }
            
            dialog.binding?.frameLayout?.visibility = View.GONE
            dialog.binding?.bottomDivider?.visibility = View.GONE
        }
    }
}
