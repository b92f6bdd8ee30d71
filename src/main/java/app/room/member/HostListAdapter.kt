/*
 * Feeds a RecyclerView of host rows from an internal list that the adapter owns and changes only
 * through setHosts and markHostInvited. setHosts either replaces the list or appends a page. Each
 * row bind reads one HostInfo and uses it to style the avatar by living and online state, the
 * invite button by the invited flag, and the gender badge by sex. Tapping a not-yet-invited button
 * hands the host id to onInviteClick, and calling markHostInvited afterwards redraws that row in
 * its invited state. Tapping the avatar routes to the member detail page with the host id.
 */
package app.room.member

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.avatar.AvatarSetter
import app.binding3.ItemHostBinding
import app.host.HostInfo
import app.i18n.ResourceHelper
import ui.onViewClick
import router.Router
import live.room.stage.R
import app.resources.ResourceIds

/**
 * 主持列表适配器
 * Host list adapter
 */
class HostListAdapter(
    private val onInviteClick: (hostId: String) -> Unit
) : androidx.recyclerview.widget.RecyclerView.Adapter<HostListAdapter.HostViewHolder>() {

    /**
     * Backing rows; positions given to the notify calls index into this list, so it must only
     * change together with a matching notification.
     */
    private val hosts = mutableListOf<HostInfo>()

    fun setHosts(hosts: List<HostInfo>, isInit: Boolean) {
        // An empty list returns here, so even with isInit the current rows stay as they are.
        if (hosts.isEmpty()) return
        if (isInit) {
            this.hosts.clear()
            this.hosts.addAll(hosts)
            notifyDataSetChanged()
        } else {
            // Read before addAll so the inserted range starts at the old end; for example with 10
            // rows shown and 5 arriving, rows 10 to 14 are announced as inserted.
            val size = itemCount
            this.hosts.addAll(hosts)
            notifyItemRangeInserted(size, hosts.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HostViewHolder {
        val binding = ItemHostBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HostViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HostViewHolder, position: Int) {
        val binding = holder.binding
        val host = hosts[position]

        // 设置头像
        binding.avatarView.setAvatar(host.avatar)

        // 设置直播状态
        // Set living status
        val isOnline = host.online
        val isLiving = host.living
        // All three branches set every indicator, because a recycled holder still carries the
        // previous host's visibility and style.
        if (isLiving) {
            // 正在直播: 显示直播动画
            binding.avatarView.setLivingStatusSVGAAssets("live_status_light_blue.svga")
            binding.avatarView.setLivingStatusVisible(View.VISIBLE)
            binding.avatarView.setWaveVisible(View.VISIBLE)
            binding.avatarView.setAvatarBorderVisible(View.VISIBLE)
            binding.avatarView.applyDefaultStyle()
        } else {
            if (isOnline) {
                // 空闲在线: 无边框
                binding.avatarView.setLivingStatusVisible(View.INVISIBLE)
                binding.avatarView.setWaveVisible(View.INVISIBLE)
                binding.avatarView.setAvatarBorderVisible(View.INVISIBLE)
                binding.avatarView.applyIdleStyle()
            } else {
                // 离线: 无边框
                binding.avatarView.setLivingStatusVisible(View.INVISIBLE)
                binding.avatarView.setWaveVisible(View.INVISIBLE)
                binding.avatarView.setAvatarBorderVisible(View.INVISIBLE)
                binding.avatarView.applyDefaultStyle()
            }
        }

        // 设置邀请按钮状态
        // Set invite button state
        if (host.invited) {
            // 已邀请
            // Invited
            binding.inviteText.setBackgroundResource(R.drawable.host_invited_bg)
            ResourceHelper.setTextFromResource(binding.inviteText, ResourceIds.host_invited)
            val invitedColor = binding.root.context.resources.getColor(R.color.host_invited_text)
            binding.inviteText.setTextColor(invitedColor)
            binding.inviteText.contentDescription = null
            // An empty listener replaces whatever invite callback the recycled view held, so an
            // invited row cannot fire onInviteClick.
            binding.inviteText.setOnClickListener {
                // 已邀请状态，点击无操作
                // Invited state, no action on click
            }
        } else {
            // 可邀请
            // Can invite
            binding.inviteText.setBackgroundResource(R.drawable.host_invite_bg)
            ResourceHelper.setTextFromResource(binding.inviteText, ResourceIds.host_invite)
            binding.inviteText.setTextColor(Color.WHITE)
            binding.inviteText.contentDescription = "天使场邀请"
            binding.inviteText.setOnClickListener {
                // A null id is passed on as an empty string rather than skipping the callback.
                onInviteClick(host.id ?: "")
            }
        }

        binding.nicknameText.setText(host.nickname)

        // 设置性别图标和性别背景框
        // Set gender icon and gender background frame
        if (host.sex == 0) {
            binding.sexIcon.setImageResource(R.drawable.host_sex_male)  // 男性图标
            binding.sexLayout.setBackgroundResource(R.drawable.host_sex_male_bg)
        } else {
            binding.sexIcon.setImageResource(R.drawable.host_sex_female)  // 女性图标
            binding.sexLayout.setBackgroundResource(R.drawable.host_sex_female_bg)
        }

        binding.ageText.setText(host.age.toString())

        // 点击查看主持人详情
        // Click to view host details
        binding.avatarView.onViewClick {
            Router.navigate("/member/member_detail", "target_id" to host.id)
        }
    }

    override fun getItemCount(): Int = hosts.size

    /**
     * 标记主持人已邀请，并刷新该项
     * Mark host as invited and refresh the item
     */
    fun markHostInvited(memberId: String) {
        // Only the first host with this id is marked; no match leaves list and view unchanged. The
        // HostInfo is changed in place, so the flag also holds for every later bind of that row.
        val index = hosts.indexOfFirst { it.id == memberId }
        if (index >= 0) {
            hosts[index].invited = true
            notifyItemChanged(index)
        }
    }

    class HostViewHolder(val binding: ItemHostBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root)
}
