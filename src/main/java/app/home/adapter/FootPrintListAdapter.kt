/*
 * Shows a mixed list of footprint entries in three row kinds: friend cards for user statuses,
 * profile rows with a gradient name tag for gradient statuses, and placeholder rows for system
 * titles. Callers replace the data through submitList, which diffs it against the current items.
 * getItemViewType, onCreateViewHolder and onBindViewHolder then agree on the codes 0, 2 and 1 to
 * pick and fill a holder. A click on a friend or gradient row passes six livingClick fields to
 * itemClickListener. Binding a title row records lastPosition, which gradient rows bound later
 * read to alternate their divider and background.
 */
package app.home.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.avatar.AvatarSetter
import app.databinding.FootPrintFriendBinding
import app.databinding.FrameTextBinding
import app.databinding.UserProfileBinding
import click.setOnViewClick
import image.loadUrlDrawableWithDefaults
import app.text.StringUtils
import util.DensityUtils
import chat.footprint.FootPrintMemberStatus
import chat.footprint.FootPrintMemberStatus.FootPrintGradientStatus
import chat.footprint.FootPrintMemberStatus.FootPrintUserStatus
import effect.EffectLog
import medal.MedalAdapter
import textformat.TextFormatter

@SuppressLint("NotifyDataSetChanged")
@SuppressWarnings("NotifyDataSetChanged")
class FootPrintListAdapter(
    private val context: Context,
    private val sensorTag: String
) : RecyclerView.Adapter<FootPrintListAdapter.FootPrintViewHolder>() {
    companion object {
        /**
         * Grid width used by getSpanSize. Friend and title rows take SPAN_COUNT / 4 = 2 spans, and
         * gradient rows take 1.
         */
        const val SPAN_COUNT = 8
    }

    /**
     * Adapter-owned copy of the shown entries. Only submitList changes it, and its size is what
     * getItemCount reports.
     */
    private val items: MutableList<FootPrintMemberStatus> = ArrayList()
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Receives followWhoId, roomId, liveId, mode, source and recomId from the clicked row's
     * livingClick, in that order. While it is null, clicks do nothing.
     */
    var itemClickListener: ((String?, String?, String?, Int?, String?, String?) -> Unit)? =
        null

    // Position right after the last bound title item; system items alternate their style from it
    private var lastPosition = -1

    override fun getItemCount(): Int = items.size
    /**
     * These codes must match onCreateViewHolder: user status 0, system title 1, gradient status 2.
     * The when compiles without an else, so these are all the subtypes of FootPrintMemberStatus.
     */
    override fun getItemViewType(position: Int): Int {
        val it = items[position]
        return when (it) {
            is FootPrintMemberStatus.FootPrintUserStatus -> 0

            is FootPrintMemberStatus.FootPrintGradientStatus -> 2

            is FootPrintMemberStatus.FootPrintSystemTitleBean -> 1
        }
    }

    /**
     * Looks up the view type again. With SPAN_COUNT 8, a friend or title row returns 2 and a
     * gradient row returns 1. A position outside items throws from the list lookup.
     */
    fun getSpanSize(position: Int): Int {
        return when (getItemViewType(position)) {
            1, 0 -> SPAN_COUNT / 4
            else -> 1
        }
    }

    /**
     * The diff must be computed before items is cleared, because the callback gets the same list
     * object and would otherwise compare the new data with itself. Updates are dispatched only
     * after items holds the new list, so the counts agree.
     */
    @SuppressWarnings("NotifyDataSetChanged")
    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<FootPrintMemberStatus>) {
        val diffResult = DiffUtil.calculateDiff(FootPrintDiffCallback(items, list))
        items.clear()
        items.addAll(list)
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Sealed, so onBindViewHolder can switch over exactly three holder kinds without an else.
     */
    sealed class FootPrintViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        class PlaceholderViewHolder(val binding: FrameTextBinding) :
            FootPrintViewHolder(binding.root)

        class FriendViewHolder(val binding: FootPrintFriendBinding) :
            FootPrintViewHolder(binding.root) {
            /**
             * Fills a friend card from a user status. Each optional view is set both ways, shown
             * or hidden, so a recycled holder does not keep the previous row's state.
             */
            @SuppressLint("NotifyDataSetChanged")
            fun bindFriend(
                context: Context,
                sensorTag: String,
                bean: FootPrintUserStatus,
            ) {
                binding.nameText.text = bean.subtitle
                binding.avatar.apply {
                    loadAvatar(bean.desc, true)
                    setAvatarVisible(View.VISIBLE)

                    // The wreath asset name comes from count, so count 5 gives
                    // avatar_gift_id_5.svga.
                    setWreath(
                        AvatarSetter.EffectRes(
                            bean.count,
                            "avatar_gift_id_${bean.count}.svga",
                            placeHolder = null, scene = "print_foot_recommend_list"
                        )
                    )

                    // A non-empty livingStatusSvga turns on the living animation, wave and border
                    // together. Otherwise all three become INVISIBLE and keep their layout space.
                    if (!bean.livingStatusSvga.isNullOrEmpty()) {
                        val str = bean.livingStatusSvga

                        setLivingStatusSVGAAssets(str)
                        setLivingStatusVisible(View.VISIBLE)
                        setWaveVisible(View.VISIBLE)
                        setAvatarBorderVisible(View.VISIBLE)
                    } else {
                        setLivingStatusVisible(View.INVISIBLE)
                        setWaveVisible(View.INVISIBLE)
                        setAvatarBorderVisible(View.INVISIBLE)
                    }
                }


                // Without extra, the badge image takes no space and nothing is loaded.
                if (bean.extra.isNullOrEmpty()) {
                    binding.badgeImage.visibility = View.GONE
                } else {
                    binding.badgeImage.visibility = View.VISIBLE
                    binding.badgeImage.loadUrlDrawableWithDefaults(bean.extra)
                }

                val list = bean.medals
                if (!list.isNullOrEmpty()) {
                    binding.medalList.visibility = View.VISIBLE
                    // A new MedalAdapter is created on every bind, and a null name is passed as an
                    // empty targetId.
                    binding.medalList.adapter =
                        MedalAdapter(
                            context,
                            list,
                            targetId = bean.name ?: "",
                            mSensorTag = sensorTag
                        )
                } else {
                    binding.medalList.visibility = View.GONE
                }

                binding.contentText.text = bean.content
                val tag = bean.tag
                // The tag icon and text share visibility, and the tag is formatted only when it is
                // not blank.
                if (StringUtils.isBlankOrNull(tag)) {
                    binding.tagIcon.visibility = View.GONE
                    binding.tagText.visibility = View.GONE
                } else {
                    binding.tagIcon.visibility = View.VISIBLE
                    binding.tagText.visibility = View.VISIBLE
                    binding.tagText.text = TextFormatter.format(tag)
                }

                binding.badgeText.visibility =
                    if (StringUtils.isBlankOrNull(bean.badge)) View.GONE else View.VISIBLE
                binding.badgeText.text = bean.badge

                // The end button's background, icon and label all come from rightButton.
                binding.background.setBackgroundResource(bean.rightButton.endIndicatorBackgroundRes)
                binding.rightButtonImage.setImageResource(bean.rightButton.endIndicatorIconRes)
                binding.rightButtonText.text = bean.rightButton.friendStatusText
            }
        }

        class SystemViewHolder(val binding: UserProfileBinding) :
            FootPrintViewHolder(binding.root) {
            /**
             * Fills a profile row from a gradient status. position and lastPosition choose whether
             * it shows the divider or the background.
             */
            @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
            fun bindSystem(
                position: Int,
                lastPosition: Int,
                bean: FootPrintGradientStatus
            ) {
                binding.avatar.apply {
                    loadAvatar(bean.desc, true)

                    setAvatarVisible(View.VISIBLE)
                    setWreath(
                        AvatarSetter.EffectRes(
                            bean.count,
                            "avatar_gift_id_${bean.count}.svga",
                            placeHolder = null, scene = "print_foot_recommend_system_list"
                        )
                    )
                    if (!bean.livingStatusSvga.isNullOrEmpty()) {
                        setLivingStatusSVGAAssets(bean.livingStatusSvga)
                        setLivingStatusVisible(View.VISIBLE)
                        setWaveVisible(View.VISIBLE)
                        setAvatarBorderVisible(View.VISIBLE)
                    } else {
                        setLivingStatusVisible(View.INVISIBLE)
                        setWaveVisible(View.INVISIBLE)
                        setAvatarBorderVisible(View.INVISIBLE)
                    }

                }

                binding.bioText.text = bean.subtitle
                binding.badge.setImageResource(bean.progress)
                val extra = bean.extra
                // extra sets the city text and the visibility of both the age and city views. When
                // extra is blank or null, both are hidden, so the toString result is not seen.
                binding.cityText.text = extra.toString()
                binding.genderText.text = bean.badge.toString()
                binding.ageText.visibility =
                    if (StringUtils.isBlankOrNull(extra)) View.GONE else View.VISIBLE
                binding.cityText.visibility =
                    if (StringUtils.isBlankOrNull(extra)) View.GONE else View.VISIBLE
                // The name tag shows the icon text and is hidden when icon is blank. Its gradient
                // background is built below.
                binding.nameText.text = bean.icon.orEmpty()
                binding.nameText.visibility =
                    if (StringUtils.isBlankOrNull(bean.icon)) View.GONE else View.VISIBLE
                // startColor and endColor go through Color.parseColor, which throws
                // IllegalArgumentException for strings it cannot parse, so both must be valid
                // color strings.
                val drawable = GradientDrawable()
                val radius = DensityUtils.dpToPx(8).toFloat()
                // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
                // only the top-left and bottom-right corners get the 8 dp curve.
                drawable.cornerRadii =
                    floatArrayOf(radius, radius, 0f, 0f, radius, radius, 0f, 0f)
                drawable.colors = intArrayOf(
                    Color.parseColor(bean.startColor),
                    Color.parseColor(bean.endColor)
                )
                drawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT

                binding.nameText.background = drawable

                val spanCount = 4

                // Even offsets from lastPosition show the divider and odd ones the background. For
                // example, a title at 3 sets lastPosition to 4, so rows 4 and 6 get the divider
                // and rows 5 and 7 the background. With no title bound, lastPosition is -1, so
                // position 0 gives index 1. A position below lastPosition gives a negative
                // remainder, which falls to else.
                val index = (position - lastPosition) % spanCount
                when (index) {
                    0 -> {
                        binding.divider.visibility = View.VISIBLE
                        binding.background.visibility = View.GONE
                    }

                    1 -> {
                        binding.divider.visibility = View.GONE
                        binding.background.visibility = View.VISIBLE
                    }

                    2 -> {
                        binding.divider.visibility = View.VISIBLE
                        binding.background.visibility = View.GONE
                    }

                    else -> {
                        binding.divider.visibility = View.GONE
                        binding.background.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Binds by holder kind and checks that the bean matches. A mismatch is only logged, and the
     * holder is neither filled nor given a new click listener.
     */
    @SuppressLint("NotifyDataSetChanged")
    @SuppressWarnings("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: FootPrintViewHolder, position: Int) {
        val it = items[position]

        when (holder) {
            is FootPrintViewHolder.FriendViewHolder ->
                if (it is FootPrintMemberStatus.FootPrintUserStatus) {
                    holder.bindFriend(context, sensorTag, it)
                    // The click handler captures this bean, so the row reports the entry it was
                    // last bound to.
                    holder.binding.root.setOnViewClick { _ ->
                        itemClickListener?.invoke(
                            it.livingClick.followWhoId,
                            it.livingClick.roomId,
                            it.livingClick.liveId,
                            it.livingClick.mode,
                            it.livingClick.source,
                            it.livingClick.recomId
                        )
                    }
                } else {
                    EffectLog.logger.e(
                        "FootPrintListAdapter",
                        "unexpected bean :: ${it::class.java.simpleName},but expect FootPrintFriendListBean"
                    )
                }

            is FootPrintViewHolder.SystemViewHolder ->
                if (it is FootPrintMemberStatus.FootPrintGradientStatus) {
                    holder.bindSystem(position, lastPosition, it)
                    holder.binding.root.setOnViewClick { _ ->
                        itemClickListener?.invoke(
                            it.livingClick.followWhoId,
                            it.livingClick.roomId,
                            it.livingClick.liveId,
                            it.livingClick.mode,
                            it.livingClick.source,
                            it.livingClick.recomId
                        )
                    }
                } else {
                    EffectLog.logger.e(
                        "FootPrintListAdapter",
                        "unexpected bean :: ${it::class.java.simpleName},but expect FootPrintSystemListBean"
                    )
                }

            is FootPrintViewHolder.PlaceholderViewHolder -> {
                // Title rows show no data. Binding one only moves the reference point that later
                // gradient binds measure from.
                lastPosition = position + 1
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FootPrintViewHolder {
        // Codes 0 and 2 map to the friend and profile layouts. Every other code, including the
        // title's 1, gets the placeholder.
        return when (viewType) {
            0 -> FootPrintViewHolder.FriendViewHolder(
                FootPrintFriendBinding.inflate(inflater, parent, false)
            )
            2 -> FootPrintViewHolder.SystemViewHolder(UserProfileBinding.inflate(inflater, parent, false))
            else -> {
                val frameTextBinding = FrameTextBinding.inflate(inflater, parent, false)
                FootPrintViewHolder.PlaceholderViewHolder(frameTextBinding)
            }
        }
    }
}
