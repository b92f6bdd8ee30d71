/*
 * Renders member search results as RecyclerView rows from MemberState items and forwards row
 * clicks to an optional listener. ListAdapter uses DiffCallback to match rows by member id and to
 * rebind a row only when one of the compared fields changes. Each bind tags every view in the row
 * with the recommendation id for analytics. It then fills in the name, id and avatar, with live or
 * online styling, the tags and the medals. Last, it shows either a Say Hi or a Message button,
 * depending on whether a conversion id exists.
 */
package membersearch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.gift.cache.GiftResManager
import app.i18n.ResourceHelper
import app.text.StringUtils

import com.obrovan.core.effect.bean.MedalBean
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import databinding.ItemMemberSearchBinding

import androidx.core.view.allViews

import medal.MedalAdapter

import member.state.MemberState

import org.json.JSONObject

import resources.MemberSearchStrings

class MemberSearchAdapter(
    private val listener: ItemActionListener?,
    val mSensorTag: String,
) : ListAdapter<MemberState, MemberSearchAdapter.MemberViewHolder>(DiffCallback) {

    private val tag = MemberSearchAdapter::class.java.simpleName

    /**
     * Rows are matched by member id alone, so an item whose id changes counts as a removal plus an
     * insertion rather than an update.
     */
    object DiffCallback : DiffUtil.ItemCallback<MemberState>() {
        override fun areItemsTheSame(oldItem: MemberState, newItem: MemberState): Boolean {
            return oldItem.member.id == newItem.member.id
        }

        /**
         * Tags and medals are compared as joined strings, so two lists match when their elements
         * print the same in the same order, and two null lists also match. Only the fields
         * compared here cause an existing row to be rebound.
         */
        override fun areContentsTheSame(oldItem: MemberState, newItem: MemberState): Boolean {
            return oldItem.member.id == newItem.member.id
                    && oldItem.member.nickname == newItem.member.nickname
                    && oldItem.member.avatar_url == newItem.member.avatar_url
                    && oldItem.tags?.joinToString() == newItem.tags?.joinToString()
                    && oldItem.liveStatus?.liveId == newItem.liveStatus?.liveId && oldItem.liveStatus?.status == newItem.liveStatus?.status && oldItem.liveStatus?.mode == newItem.liveStatus?.mode && oldItem.liveStatus?.status == newItem.liveStatus?.status && oldItem.liveStatus?.roomId == newItem.liveStatus?.roomId
                    && oldItem.conversionId == newItem.conversionId
                    && oldItem.medals?.joinToString() == newItem.medals?.joinToString()
                    && oldItem.liveStatus?.recomId == newItem.liveStatus?.recomId
        }
    }

    interface ItemActionListener {
        fun onMessageClick(member: MemberState)
        fun onSayHiClick(member: MemberState, position: Int)
        fun onItemClick(member: MemberState)
    }

    class MemberViewHolder(val binding: ItemMemberSearchBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
        val binding = ItemMemberSearchBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MemberViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        val item = getItem(position)
        // Tag the item's views with the recommendation id for analytics
        holder.itemView.allViews.forEach {
            // An item with no live status or recomId still gets a "recom_id" property, set to an
            // empty string. The allViews sequence also includes the row root itself.
            SensorsDataAPI.sharedInstance().setViewProperties(it, JSONObject().put("recom_id", item?.liveStatus?.recomId ?: ""))
        }
        holder.binding.let {
            val member = item.member
            val liveStatus = item.liveStatus

            it.tvNickname.text = member.nickname
            it.tvMemberId.text = member.member_id
            it.avatarView.loadAvatar(member.avatar_url, true)
            it.avatarView.setAvatarVisible(View.VISIBLE)

            // A null liveStatus makes this comparison false, so members with no live data go to
            // the offline branch.
            if (liveStatus?.isLiving() == true) {
                it.avatarView.setLivingStatusSVGAAssets("live_status_light_blue.svga")
                it.avatarView.setLivingStatusVisible(View.VISIBLE)
                it.avatarView.setWaveVisible(View.VISIBLE)
                it.avatarView.setAvatarBorderVisible(View.VISIBLE)
                it.avatarView.showLivingStatus()

            } else {
                // INVISIBLE rather than GONE keeps the space these views take up, so live and
                // non-live rows keep the same layout.
                it.avatarView.setLivingStatusVisible(View.INVISIBLE)
                it.avatarView.setWaveVisible(View.INVISIBLE)
                it.avatarView.setAvatarBorderVisible(View.INVISIBLE)
                if (member.onLine()) {
                    it.avatarView.showOnlineStatus()
                } else {
                    it.avatarView.showLivingStatus()
                }
            }

            // Only the final row hides its divider; with itemCount 5, position 4 gets GONE and
            // positions 0 to 3 get VISIBLE.
            it.divider.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
            it.newMemberTag.visibility = if (item.isNewMember) View.VISIBLE else View.GONE
            it.activeTag.visibility = if (item.isActiveMember) View.VISIBLE else View.GONE

            if (item.medals.isNullOrEmpty()) {
                it.rvMedals.visibility = View.GONE
            } else {
                val list: ArrayList<MedalBean> = ArrayList()
                
                // This writes the gift image url into each medal bean in place, so the item's own
                // medal objects keep the url after binding.
                item.medals.forEach { medalItem ->
                    medalItem.url = GiftResManager.getGiftImageUrl(medalItem.id.toString())
                    list.add(medalItem)
                }


                // Keep only medals that have an image url
                val newList : ArrayList<MedalBean> = arrayListOf()
                // Medals whose url is null or empty are dropped; for example, three medals with
                // one empty url leave two for the medal list.
                list.forEach { medal->
                    medal.url?.let {
                        if(it.isNotEmpty()) newList.add(medal)
                    }
                }

                it.rvMedals.visibility = View.VISIBLE
                // Builds a new MedalAdapter on every bind and uses an empty string as targetId
                // when the member id is null.
                it.rvMedals.adapter = MedalAdapter(it.root.context, newList, targetId = member.id.orEmpty(), mSensorTag = mSensorTag)
            }

            it.btnSayHi.setHiText(ResourceHelper.getStringForContext(it.btnSayHi.context, MemberSearchStrings.SAY_HI))
            // Say Hi appears only when conversionId is blank or null, and the Message button below
            // uses the opposite test, so exactly one of the two is visible.
            it.btnSayHi.visibility = if (     StringUtils.isBlankOrNull(item.conversionId)) View.VISIBLE else View.GONE
            // The position passed on is the one captured at bind time, not a position looked up
            // when the click happens.
            it.btnSayHi.setOnClickListener { v ->
                listener?.onSayHiClick(item, position)
            }

            it.btnMessage.setChatText(ResourceHelper.getStringForContext(it.btnMessage.context, MemberSearchStrings.MESSAGE))
            it.btnMessage.visibility = if (  StringUtils.isBlankOrNull(item.conversionId)) View.GONE else View.VISIBLE
            it.btnMessage.setOnClickListener { v ->
                listener?.onMessageClick(item)
            }

            // With a null listener, this click and the two button clicks above do nothing.
            it.root.setOnClickListener { v ->
                listener?.onItemClick(item)
            }
        }
    }
}
