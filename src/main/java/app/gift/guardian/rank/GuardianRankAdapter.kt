/*
 * Shows a paged guardian ranking. Each row has a display position, the member's rank number, the
 * avatar with its wreath, the score, a background chosen by sex and a horizontal strip of medals.
 * Rows come from a PagingDataAdapter whose diff callback compares whole items by equality, so a
 * changed item is treated as a new one. Each bind installs a fresh RankMedalAdapter on the row's
 * nested list. A tap on the row opens the member detail page, and a tap on a medal opens the route
 * in that medal's "schema" extra.
 */
package guardian.rank

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.avatar.AvatarSetter.AvatarSetterDefaults
import app.avatar.AvatarSetter.EffectRes
import app.gift.cache.GiftResManager
import app.image.ImageLoader
import app.member.ui.MemberGuardianUiBean
import app.text.StringUtils
import databinding.MedalItemBinding
import databinding.RankItemBinding
import com.cynovo.ixradex.feature.member.guardian.datasource.GuardianRankMemberEffect
import res.R
import router.RouteNavigator
import viewext.onClick
import router.Router

class GuardianRankAdapter :
    PagingDataAdapter<MemberGuardianUiBean, GuardianRankAdapter.RankViewHolder>(object :
        DiffUtil.ItemCallback<MemberGuardianUiBean>() {
        override fun areItemsTheSame(
            oldItem: MemberGuardianUiBean,
            newItem: MemberGuardianUiBean
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: MemberGuardianUiBean,
            newItem: MemberGuardianUiBean
        ): Boolean = oldItem == newItem
    }) {

    inner class RankViewHolder(val binding: RankItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankViewHolder {
        val binding = RankItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return RankViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RankViewHolder, position: Int) {
        // getItem returns null for a placeholder that is not yet loaded. In that case the row is
        // left unbound and keeps whatever a recycled holder last showed.
        val item = getItem(position) ?: return
        // The shown position is offset by four, so position 0 displays "4" and position 9 displays
        // "13". The separate tvRankNumber text comes from item.rank.
        val rank = position + 4

        val binding = holder.binding
        binding.tvRank.text = rank.toString()
        binding.tvName.text = item.memberName
        AvatarSetterDefaults.setAvatarWithDefaults(binding.ivAvatar, item.memberAvatar)
        val avatarEffectId = item.memberAvatarEffectId
        binding.ivAvatar.setWreath(
            EffectRes(
                avatarEffectId,
                if (avatarEffectId > 0) "avatar_gift_id_$avatarEffectId.svga" else null,
                null,
                null,
                "member_guardian_gift_list"
            )
        )
        // A null score shows as "0".
        binding.tvScore.text = item.memberScore ?: "0"
        fun setBg(isGirl: Boolean = true) {
            val rankTypeDrawable =
                if (isGirl) R.drawable.rank_type_img_1 else R.drawable.rank_type_img_2
            val bgDrawable = if (isGirl) R.drawable.bg_rank_male else R.drawable.bg_rank_female
            binding.run {
                ivRankMedal.setImageResource(rankTypeDrawable)
                llRankBg.setBackgroundResource(bgDrawable)
            }
        }
        // 排名
        val rankNum = item.rank
        val medals = item.medals
        val memberSex = item.sex
        binding.tvRankNumber.text = rankNum.toString()
        // Sex value 0 selects the first drawable pair inside setBg, and every other value,
        // including unknown ones, selects the second pair.
        if (memberSex == 0) setBg(true) else setBg(false)

        // A new layout manager and medal adapter are set on every bind, so a recycled row never
        // shows the previous member's medals.
        binding.rvMedals.run {
            layoutManager =
                LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = RankMedalAdapter(medals)
        }

        // 监听点击
        binding.root.onClick {
            Router.navigate(
                "/member/member_detail",
                "target_id" to item.memberId
            )
        }
    }

    // Behaves like GuardianMedalAdapter: a null list gives zero items, each medal loads the gift
    // image URL for its id, and a tap opens the effect's "schema" extra when it is a non-blank
    // String.
    class RankMedalAdapter(
        private val effects: List<GuardianRankMemberEffect>?,
    ) : RecyclerView.Adapter<RankMedalAdapter.RankMedalViewHolder>() {

        class RankMedalViewHolder(val binding: MedalItemBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankMedalViewHolder {
            val binding =
                MedalItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return RankMedalViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return effects?.size ?: 0
        }

        override fun onBindViewHolder(holder: RankMedalViewHolder, position: Int) {
            val binding = holder.binding
            effects?.let { list ->
                list.getOrNull(position)?.let { effect ->
                    val id = effect.id
                    binding.ivMedal.let {
                        ImageLoader.loadUrlDrawableWithDefaults(it, GiftResManager.getGiftImageUrl(id.toString()))
                        it.onClick {
                            val schema = effect.extra?.get("schema") as? String
                            if (StringUtils.isBlankOrNull(schema)) return@onClick
                            val uri = Uri.parse(schema).buildUpon().build()
                            RouteNavigator.open(uri)
                        }
                    }
                }
            }
        }
    }
}
