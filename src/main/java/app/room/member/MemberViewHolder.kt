/*
 * Binds one MemberInfoBean into an avatar row and wires its two tap targets. bindData fills the
 * avatar, frame effect, gender icon, nickname, profile line and badges. bindInviteButton then
 * styles the invite button from hide_invite_button, isInviteClickable() and sex. The invite button
 * and the two entries of a drop-down menu opened from the trailing icon all report through the
 * same onItemClick callback with the bean, its bind-time position and an action code: 3 for
 * invite, and 1 and 2 for the menu entries. Listeners are rebuilt on every bind, so a recycled row
 * does not keep a previous member's data in its callbacks.
 */
package app.room.member

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import app.avatar.AvatarSetter
import app.binding3.AvatarSvgItemBinding
import app.binding3.TextPairBinding
import click.SingleClickListener
import app.image.ImageLoader
import app.message.MessageKeys
import app.text.StringUtils
import util.DensityUtils
import com.ixradex.feature.live.room.stage.bean.MemberInfoBean
import live.repo.LiveRoomState
import live.room.stage.R

class MemberViewHolder(private val mBinding: AvatarSvgItemBinding) :
    RecyclerView.ViewHolder(mBinding.root) {
    fun bindData(
        data: MemberInfoBean,
        position: Int,
        isMaleGuestEmpty: Boolean,
        isFemaleGuestEmpty: Boolean,
        onItemClick: ((MemberInfoBean, Int, Int) -> Unit)?
    ) {
        with(mBinding) {
            // 设置头像
            avatar.loadAvatar(data.avatar_url, true)

            // 设置光圈
            avatar.setWreath(
                AvatarSetter.EffectRes(
                    data.special_effect?.avatar_frame?.gift_id ?: 0,
                    when (data.special_effect?.avatar_frame?.gift_id) {
                        // With no avatar frame the effect gets id 0 and an empty asset name; a
                        // frame with gift_id 12 gets id 12 and asset avatar_gift_id_12.svga.
                        null -> ""
                        else -> "avatar_gift_id_${data.special_effect?.avatar_frame?.gift_id}.svga"
                    },
                    data.special_effect?.avatar_frame?.dynamic,
                    data.special_effect?.avatar_frame?.static,
                    MessageKeys.buildKey(
                        LiveRoomState.getRoomType(),
                        MessageKeys.WidgetType.MEMBER_LIST
                    )
                )
            )

            // Only sex 1 shows the female icon; every other value shows the male one.
            footerIcon.setImageResource(if ((data.sex == 1)) R.drawable.member_sex_female else R.drawable.member_sex_male)
            footerText.text = data.nickname ?: ""
            // Each part is skipped when absent, and the separator travels with height and
            // location. Example: age 25, height 170 and a location give "25  ·  170cm  ·  "
            // followed by the location, while age 0 with height 170 gives "  ·  170cm".
            titleText.text =
                (if (data.age > 0) data.age.toString() else "") + (if (data.height > 0) "  ·  " + data.height + "cm" else "") + (if (!StringUtils.isBlankOrNull(
                        data.location
                    )
                ) "  ·  " + data.location else "")

            // The medal image is still requested below when this icon is hidden.
            leadingIcon.visibility =
                if (data.special_effect?.single_party_level?.inSingleGroup() == true) View.VISIBLE else View.GONE
            ImageLoader.loadUrlDrawable(
                leadingIcon,
                data.special_effect?.single_party_level?.getSingleTeamMedalUrl()
            )

            // Both branches set visibility so a recycled row does not keep the previous member's
            // badge.
            if (StringUtils.isBlankOrNull(data.channel_icon)) {
                badgeIcon.visibility = View.GONE
            } else {
                badgeIcon.visibility = View.VISIBLE
                ImageLoader.loadUrlDrawable(badgeIcon, data.channel_icon)
            }
            bindInviteButton(data, position, isMaleGuestEmpty, isFemaleGuestEmpty, onItemClick)

            // A new popup is built on each tap, anchored below the tapped icon.
            trailingIcon.setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(v: View?) {
                    v?.let { itView ->
                        showMoreMenu(itView, data, position, onItemClick)
                    }
                }
            })
        }
    }

    private fun bindInviteButton(
        bean: MemberInfoBean,
        position: Int,
        isMaleGuestEmpty: Boolean,
        isFemaleGuestEmpty: Boolean,
        onItemClick: ((MemberInfoBean, Int, Int) -> Unit)?
    ) {
        with(mBinding) {
            // A value of 1 hides the button with INVISIBLE, so the row keeps its layout space; any
            // other value shows it.
            if (bean.hide_invite_button != 1) {
                stateRelative.visibility = View.VISIBLE
                if (bean.isInviteClickable()) {
                    val maleColor = "#72B9FF"
                    val femaleColor = "#FF72D0"
                    // Here sex 0 selects the male colour and every other value the female one.
                    val colorStr = if (bean.sex == 0) maleColor else femaleColor
                    stateRelative.setNormalStrokeColor(Color.parseColor(colorStr))
                    svgIcon.visibility = View.GONE
                    subtitleText.visibility = View.VISIBLE
                    subtitleText.setTextColor(Color.parseColor(colorStr))
                } else {
                    // When the button is not clickable, a fixed stroke colour and the invited
                    // animation replace the text.
                    stateRelative.setNormalStrokeColor(Color.parseColor("#33000000"))
                    subtitleText.visibility = View.GONE
                    svgIcon.playSvga("live_room_invited_bt.svga", null)
                    svgIcon.visibility = View.VISIBLE
                }
            } else {
                stateRelative.visibility = View.INVISIBLE
                svgIcon.visibility = View.GONE
            }
            stateRelative.contentDescription = if (bean.sex == 0) "邀请男用户上麦" else "邀请女用户上麦"
            // The listener is set in every state. isClickable is assigned after it because
            // setOnClickListener makes a view clickable; swapping these two lines would let a
            // non-clickable button still fire code 3.
            stateRelative.setOnClickListener(InviteClickListener(onItemClick, bean, position))
            stateRelative.isClickable = bean.isInviteClickable()
        }
    }

    private fun showMoreMenu(
        view: View,
        bean: MemberInfoBean,
        position: Int,
        onItemClick: ((MemberInfoBean, Int, Int) -> Unit)?
    ) {
        val inflater = LayoutInflater.from(view.context)
        val popupBinding = TextPairBinding.inflate(inflater, null, false)

        val popupWidth = DensityUtils.dpToPx(126)
        val popupWindow = PopupWindow(
            popupBinding.root,
            popupWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // 设置点击事件
        with(popupBinding) {
            // secondaryText reports code 1 and primaryText code 2, and both close the popup after
            // the callback; tapping the container only closes it.
            secondaryText.setOnClickListener(FirstMenuClickListener(onItemClick, bean, position, popupWindow))
            primaryText.setOnClickListener(SecondMenuClickListener(onItemClick, bean, position, popupWindow))
            stateLinear.setOnClickListener { v: View? ->
                dismissPopupOnClick(
                    popupWindow,
                    v
                )
            }
        }

        // 设置背景，向下弹出
        popupWindow.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        // Together with the background drawable set above, these let a touch outside the popup or
        // the back key dismiss it.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.showAsDropDown(view)
    }

    // 邀请按钮点击监听器
    private class InviteClickListener(
        private val onItemClick: ((MemberInfoBean, Int, Int) -> Unit)?,
        private val bean: MemberInfoBean,
        private val position: Int
    ) :
        SingleClickListener() {
        override fun onSingleClick(v: View?) {
            onItemClick?.invoke(bean, position, 3)
        }
    }

    // 第一菜单项点击监听器
    private class FirstMenuClickListener(
        private val onItemClick: ((MemberInfoBean, Int, Int) -> Unit)?,
        private val bean: MemberInfoBean,
        private val position: Int,
        private val window: PopupWindow
    ) :
        SingleClickListener() {
        override fun onSingleClick(v: View?) {
            onItemClick?.invoke(bean, position, 1)
            window.dismiss()
        }
    }

    // 第二菜单项点击监听器
    private class SecondMenuClickListener(
        private val onItemClick: ((MemberInfoBean, Int, Int) -> Unit)?,
        private val bean: MemberInfoBean,
        private val position: Int,
        private val window: PopupWindow
    ) :
        SingleClickListener() {
        override fun onSingleClick(v: View?) {
            onItemClick?.invoke(bean, position, 2)
            window.dismiss()
        }
    }

    private fun dismissPopupOnClick(popupWindow: PopupWindow, view: View?) {
        popupWindow.dismiss()
    }
}
