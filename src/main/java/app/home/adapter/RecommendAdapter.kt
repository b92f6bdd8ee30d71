/*
 * Shows a home recommendation list in which each item is either a guide row or a member card,
 * chosen per item by its recommendType. submitList diffs the new items against the stored ones and
 * then replaces them, and the partial-bind overload redraws only the button and avatar when a
 * known payload arrives. The click callbacks are set through setters, but each holder copies them
 * when it is created, so they must be set before the list first creates its holders.
 * RecommendViewHolder fills nicknames, medals, avatars with live or online state, moment
 * thumbnails, labels and an action button whose handler depends on the member's live and greeting
 * state.
 */
package app.home.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseRecyclerAdapter
import appconfig.AppConfigHolder
import app.databinding.LinearIconsBinding
import app.gift.cache.GiftResManager
import app.home.R
import app.i18n.ResourceHelper
import app.image.ImageLoader
import density.dp
import density.dpToPx
import wrapper.ItemWrapper
import click.setOnClick
import com.pelvinix.ixradex.feature.home.recommend.bean.HomeRecommendBean
import com.pelvinix.ixradex.feature.home.recommend.bean.HomeRecommendMemberBean
import com.pelvinix.ixradex.feature.home.recommend.bean.MomentBean
import com.obrovan.core.uikit.view.avatar.UikitAvatarView
import medal.MedalAdapter
import room.RoomType

class RecommendAdapter(private val sensorTag: String = "") :
    BaseRecyclerAdapter<ItemWrapper<HomeRecommendBean>, RecommendAdapter.BaseViewHolder>() {

    /**
     * Holds the items currently shown. It is filled only by submitList, and getItemCount, getItem
     * and both bind overloads read from it.
     */
    private val dataList = ArrayList<ItemWrapper<HomeRecommendBean>>()

    abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(data: HomeRecommendBean)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * A recommendType of exactly 2 gives view type 2, which becomes a GuideViewHolder. Every other
     * value, including unknown ones, gives 1, which becomes a member card.
     */
    override fun getItemViewType(position: Int): Int {
        return if (dataList[position].data.recommendType == 2) {
            2
        } else {
            1
        }
    }

    /**
     * Returns null for an index outside the list, where the bind methods would index dataList
     * directly and throw.
     */
    override fun getItem(position: Int): ItemWrapper<HomeRecommendBean>? {
        return dataList.getOrNull(position)
    }

    /**
     * Runs calculateDiff synchronously with move detection off. It must finish before clear(),
     * because the callback is given dataList itself rather than a copy: clearing first would diff
     * against an empty list. dispatchUpdatesTo runs after the swap so that the rebinds it triggers
     * read the new items.
     */
    fun submitList(beans: List<ItemWrapper<HomeRecommendBean>>) {
        val diffResult = DiffUtil.calculateDiff(HomeRecommendDiffCallback(dataList, beans), false)
        dataList.clear()
        dataList.addAll(beans)
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * The current values of the click fields are passed into each holder's constructor. A setter
     * called after a holder exists does not reach that holder until the holder is created again.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        return if (viewType == 2) {
            GuideViewHolder(LinearIconsBinding.inflate(inflater, parent, false), onGuideClick)
        } else {
            RecommendViewHolder(
                context,
                inflater.inflate(R.layout.item_home_recommend, parent, false),
                onItemClick, onSayHiClick, onDetailClick, onChatClick, sensorTag
            )
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = dataList[position]
        holder.bind(bean.data)
    }

    /**
     * Only the first payload is checked. "payloads_say_hi" refreshes the button, for example to
     * re-enable it after a greeting. "payloads_living_status" refreshes the button and the avatar
     * together, because both depend on isLiving(). An empty payload list, any other payload, or a
     * guide holder is passed to the base class.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        val payload = payloads.getOrNull(0)
        if (payload == "payloads_say_hi" && holder is RecommendViewHolder) {
            val bean = dataList[position]
            holder.bindButton(bean.data)
        } else if (payload == "payloads_living_status" && holder is RecommendViewHolder) {
            val bean = dataList[position]
            holder.bindButton(bean.data)
            holder.bindAvatar(bean.data.member, bean.data)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    private var onGuideClick: (() -> Unit)? = null

    fun setOnGuideClick(block: (() -> Unit)?) {
        onGuideClick = block
    }

    private var onDetailClick: ((bean: HomeRecommendBean, position: Int) -> Unit)? = null

    fun setOnDetailClick(block: ((bean: HomeRecommendBean, position: Int) -> Unit)?) {
        onDetailClick = block
    }

    private var onItemClick: ((bean: HomeRecommendBean, position: Int) -> Unit)? = null

    fun setOnItemClick(block: ((bean: HomeRecommendBean, position: Int) -> Unit)?) {
        onItemClick = block
    }

    private var onChatClick: ((bean: HomeRecommendBean, position: Int) -> Unit)? = null

    fun setOnChatClick(block: ((bean: HomeRecommendBean, position: Int) -> Unit)?) {
        onChatClick = block
    }

    private var onSayHiClick: ((bean: HomeRecommendBean, position: Int) -> Unit)? = null

    fun setOnSayHiClick(block: ((bean: HomeRecommendBean, position: Int) -> Unit)?) {
        onSayHiClick = block
    }

    /**
     * Fills up to three round avatar slots from recommendAvatarList and hides the slots with no
     * entry. For example, two avatars show iconOne and iconTwo and hide iconThree, and a fourth
     * avatar is never shown.
     */
    class GuideViewHolder(private val binding: LinearIconsBinding, private val onGuideClick: (() -> Unit)?) : BaseViewHolder(binding.root) {
        override fun bind(data: HomeRecommendBean) {
            val guide = data.recommendGuide
            val avatars = guide?.recommendAvatarList
            if (avatars != null && avatars.size > 0) {
                binding.iconOne.visibility = View.VISIBLE
                ImageLoader.loadUrlDrawable(binding.iconOne, avatars.getOrNull(0)?.avatar_url, needCircle = true)
            } else binding.iconOne.visibility = View.GONE
            if (avatars != null && avatars.size > 1) {
                binding.iconTwo.visibility = View.VISIBLE
                ImageLoader.loadUrlDrawable(binding.iconTwo, avatars.getOrNull(1)?.avatar_url, needCircle = true)
            } else binding.iconTwo.visibility = View.GONE
            if (avatars != null && avatars.size > 2) {
                binding.iconThree.visibility = View.VISIBLE
                ImageLoader.loadUrlDrawable(binding.iconThree, avatars.getOrNull(2)?.avatar_url, needCircle = true)
            } else binding.iconThree.visibility = View.GONE
            binding.labelText.text = guide?.subTitle
            binding.root.setOnClick { onGuideClick?.invoke() }
        }

    }

    class RecommendViewHolder(
        private val context: Context,
        private val view: View,
        private val onItemClick: ((bean: HomeRecommendBean, position: Int) -> Unit)?,
        private val onSayHiClick: ((bean: HomeRecommendBean, position: Int) -> Unit)?,
        private val onDetailClick: ((bean: HomeRecommendBean, position: Int) -> Unit)?,
        private val onChatClick: ((bean: HomeRecommendBean, position: Int) -> Unit)?,
        private val sensorTag: String,
    ) : BaseViewHolder(view) {

        /**
         * Each lookup uses !!, so the holder throws at construction if item_home_recommend lacks
         * any of these ids.
         */
        private val nicknameView = itemView.findViewById<TextView>(R.id.tv_nickname)!!
        private val labelsView = itemView.findViewById<TextView>(R.id.tv_labels)!!
        private val detailView = itemView.findViewById<TextView>(R.id.tv_detail)!!
        private val cardView = itemView.findViewById<View>(R.id.layout_button)!!
        private val iconView = itemView.findViewById<ImageView>(R.id.iv_button_icon)!!
        private val labelView = itemView.findViewById<TextView>(R.id.tv_button_label)!!
        private val avatarView = itemView.findViewById<UikitAvatarView>(R.id.avatar_view)!!
        private val momentsView = itemView.findViewById<View>(R.id.layout_moments)!!
        private val pic1View = itemView.findViewById<ImageView>(R.id.iv_moment_1)!!
        private val pic2View = itemView.findViewById<ImageView>(R.id.iv_moment_2)!!
        private val pic3View = itemView.findViewById<ImageView>(R.id.iv_moment_3)!!
        private val video1View = itemView.findViewById<ImageView>(R.id.iv_moment_video_1)!!
        private val video2View = itemView.findViewById<ImageView>(R.id.iv_moment_video_2)!!
        private val video3View = itemView.findViewById<ImageView>(R.id.iv_moment_video_3)!!
        private val topDivider = itemView.findViewById<View>(R.id.top_divider)!!
        private val bottomDivider = itemView.findViewById<View>(R.id.bottom_divider)!!
        private val medalRecyclerView = itemView.findViewById<RecyclerView>(R.id.rv_medals)!!

        //标签
        private val labelsContentView = itemView.findViewById<LinearLayout>(R.id.layout_labels)!!
        private val moreTagView = itemView.findViewById<TextView>(R.id.tv_more_tag)!!

        //介绍
        private val introContentView = itemView.findViewById<FrameLayout>(R.id.layout_intro)!!
        private val introView = itemView.findViewById<TextView>(R.id.tv_intro)!!

        //推荐
        private val recommendContentView = itemView.findViewById<LinearLayout>(R.id.layout_recommend)!!
        private val recommendView = itemView.findViewById<TextView>(R.id.tv_recommend)!!

        private val justTalkedView = itemView.findViewById<View>(R.id.just_talked)!!

        /**
         * Used only to measure label text in splitLabels. Its size is set once in init, in pixels
         * converted from textSize dp, so the measured widths follow the same 11 size the label
         * chips use.
         */
        private val paint = Paint()
        private val textSize = 11f
        private val paddingSize = 7
        private val marginSize = 4

        init {
            paint.textSize = dp(textSize).toFloat()
        }

        /**
         * Always binds the avatar, nickname, medals, summary labels, moments and button. An
         * experimentType of 2 then switches to label chips, an intro and a recommend line. Any
         * other value uses the plain detail text and hides those views, so a recycled holder does
         * not keep views from the other layout.
         */
        override fun bind(data: HomeRecommendBean) {
            bindAvatar(data.member, data)
            bindNicknameAndMedals(data.member, data)
            bindLabelsText(data)
            bindMoments(data)
            bindButton(data)
            if (data.experimentType == 2) {
                // Takes the value of the first detail label whose type is "character" and splits
                // it on "·" into chips. A missing entry gives an empty list, which clears the chip
                // row.
                val labels = data.detailLabels?.firstOrNull { it.type == "character" }?.value?.split("·").orEmpty()
                bindLabels(labels)
                if (data.momentsCount > 3) {
                    moreTagView.visibility = View.VISIBLE
                    // momentsCount counts beyond the three thumbnails. For example, 5 moments
                    // shows "2+", and 3 or fewer hides the tag.
                    moreTagView.text = "${data.momentsCount - 3}+"
                } else moreTagView.visibility = View.GONE
                bindIntro(data)
                bindRecommend(data)
            } else {
                labelsContentView.visibility = View.GONE
                labelsContentView.removeAllViews()
                bindDetailText(data)
                moreTagView.visibility = View.GONE
                introContentView.visibility = View.GONE
                recommendContentView.visibility = View.GONE
            }
            justTalkedView.visibility = if (data.isJustTalked) View.VISIBLE else View.GONE
        }


        /**
         * Reads the first detail label of type "intro". If the member has moments the intro is
         * limited to one line, otherwise to two. An empty or missing intro hides the block and
         * clears its text.
         */
        fun bindIntro(data: HomeRecommendBean) {
            val intro = data.detailLabels?.firstOrNull { it.type == "intro" }?.value
            if (!TextUtils.isEmpty(intro)) {
                introContentView.visibility = View.VISIBLE
                introView.text = intro
                if (data.momentsCount > 0) {
                    introView.maxLines = 1
                } else {
                    introView.maxLines = 2
                }
            } else {
                introContentView.visibility = View.GONE
                introView.text = ""
            }
        }

        fun bindRecommend(data: HomeRecommendBean) {
            if (!TextUtils.isEmpty(data.recommend)) {
                recommendContentView.visibility = View.VISIBLE
                recommendView.text = data.recommend
            } else {
                recommendContentView.visibility = View.GONE
                recommendView.text = ""
            }
        }

        /**
         * Hides the plain detail text, which bindDetailText shows, and clears the old chips at
         * once so a recycled row never shows another member's labels. Building the chips is posted
         * to the container's queue because splitLabels reads labelsContentView.width, which is set
         * only once the container has been laid out.
         */
        fun bindLabels(list: List<String>) {
            detailView.visibility = View.GONE
            labelsContentView.removeAllViews()
            labelsContentView.visibility = View.VISIBLE
            if (list.isEmpty()) {
                return
            }
            labelsContentView.post {
                addLabelViews(list)
            }
        }

        /**
         * Removes views again because another posted build may have filled the row in the
         * meantime. Every chip except the last gets a right margin of marginSize dp.
         */
        private fun addLabelViews(data: List<String>) {
            val list = splitLabels(data)
            labelsContentView.removeAllViews()
            for (index in list.indices) {
                val view = TextView(context)
                view.text = list[index]
                view.textSize = textSize
                view.setSingleLine()
                view.setTextColor(Color.parseColor("#66000000"))
                view.setBackgroundResource(R.drawable.bg_home_recommend_label)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                if (index < list.size - 1) {
                    params.rightMargin = dp(marginSize)
                }
                view.layoutParams = params
                labelsContentView.addView(view)
            }
        }


        // Keeps the labels that fit into one row and adds a "N+" label for the ones left out.
        fun splitLabels(data: List<String>): MutableList<String> {
            var extendLabelsWidth: Float = 0f
            var maxCount = 0
            val contentWidth = labelsContentView.width
            var index = 0
            while (index < data.size) {
                val labelWidth = paint.measureText(data[index])
                val labelPaddingWidth = labelWidth + dp(paddingSize + 2) * 2
                val labelWidthWithMargin = labelPaddingWidth + dp(marginSize + 1)
                extendLabelsWidth += labelWidthWithMargin
                if (extendLabelsWidth > contentWidth) {
                    val moreWidth = extendLabelsWidth - labelWidthWithMargin + dp(paddingSize) * 2 + paint.measureText("${data.size - 1 - maxCount}+")
                    if (moreWidth > contentWidth) {
                        maxCount--
                    }
                    break
                }
                // Records the index of the label just accepted and then advances. maxCount
                // therefore always ends as the last index that fits, which the subList bound and
                // the "N+" count rely on.
                maxCount = index++
            }
            var list = ArrayList(data.subList(0, maxCount + 1))
            if (data.size - 1 - maxCount > 0) {
                list.add("${data.size - 1 - maxCount}+")
            }
            return list
        }

        /**
         * The avatar is always loaded and made visible. The live state takes precedence: a live
         * member gets the live animation, wave and border, and their online dot is hidden even if
         * they are online. Otherwise those three are made INVISIBLE rather than GONE, and only
         * then is the online dot shown when onLine() is true.
         */
        fun bindAvatar(member: HomeRecommendMemberBean?, bean: HomeRecommendBean) {
            //头像
            avatarView.loadAvatar(member?.avatar_url, true)
            avatarView.setAvatarVisible(View.VISIBLE)
            if (bean.isLiving()) {
                //直播中
                avatarView.setLivingStatusSVGAAssets("live_status_light_blue.svga")
                avatarView.setLivingStatusVisible(View.VISIBLE)
                avatarView.setWaveVisible(View.VISIBLE)
                avatarView.setAvatarBorderVisible(View.VISIBLE)
                avatarView.hideOnlineStatus()
            } else {
                avatarView.setLivingStatusVisible(View.INVISIBLE)
                avatarView.setWaveVisible(View.INVISIBLE)
                avatarView.setAvatarBorderVisible(View.INVISIBLE)
                if (member?.onLine() == true) {
                    avatarView.showOnlineStatus()
                } else {
                    avatarView.hideOnlineStatus()
                }
            }
        }

        fun bindLabelsText(data: HomeRecommendBean) {
            labelsView.text = data.appendSpannableInfo(data.labels)
        }

        /**
         * Fills three fixed slots from the first three moments. A slot with no moment is INVISIBLE
         * rather than GONE, so one or two thumbnails keep their positions. No moments at all hides
         * the whole row.
         */
        fun bindMoments(data: HomeRecommendBean) {
            val moments = data.moments
            if (moments != null && moments.size > 0) {
                momentsView.visibility = View.VISIBLE
                bindMoment(pic1View, video1View, moments.getOrNull(0))
                bindMoment(pic2View, video2View, moments.getOrNull(1))
                bindMoment(pic3View, video3View, moments.getOrNull(2))
            } else {
                momentsView.visibility = View.GONE
            }
        }

        /**
         * Loads every moment's mediaUrl as a thumbnail with 8dp corners. The play icon is shown
         * only when image() is false.
         */
        fun bindMoment(imageView: ImageView, videoView: View, moment: MomentBean?) {
            if (moment == null) {
                imageView.visibility = View.INVISIBLE
                videoView.visibility = View.INVISIBLE
            } else {
                imageView.visibility = View.VISIBLE
                ImageLoader.loadUrlDrawable(
                    imageView,
                    moment.mediaUrl,
                    R.drawable.bg_moment_image_default,
                    cornerRadius = dpToPx(8)
                )
                if (moment.image()) {
                    videoView.visibility = View.INVISIBLE
                } else {
                    videoView.visibility = View.VISIBLE
                }
            }
        }

        /**
         * Writes each medal's url in place on the bean, using its id, and then keeps only the
         * medals whose url is non-empty. A new MedalAdapter is built on every bind. The list stays
         * visible even if every medal is filtered out.
         */
        fun bindNicknameAndMedals(member: HomeRecommendMemberBean?, bean: HomeRecommendBean) {
            nicknameView.text = member?.nickname
            val medals = bean.effect?.medals
            if (!medals.isNullOrEmpty()) {
                medals.forEach {
                    it.url = GiftResManager.getGiftImageUrl(it.id.toString())
                }
                val currentMedals = medals.filter { it.url.isNullOrEmpty().not() }
                medalRecyclerView.visibility = View.VISIBLE
                medalRecyclerView.adapter = MedalAdapter(context, currentMedals, targetId = member?.id.orEmpty(), mSensorTag = sensorTag)
            } else {
                medalRecyclerView.visibility = View.GONE
            }
        }

        fun bindButton(data: HomeRecommendBean) {
            // Resets the enabled state first, because the greeting click disables the card and a
            // recycled holder would otherwise keep a disabled button.
            cardView.isEnabled = true
            // For a live member, all three branches send both the card and the whole row to
            // onItemClick and differ only in icon and label. Matchmaking rooms are checked first,
            // then rewards: the reward label is used when rewards are available now, and the
            // waiting label is used during a countdown. Any other live room shows the angel label
            // for ANGEL_7_ROOM and the chat label otherwise.
            if (data.isLiving()) {
                if (data.liveStatus?.mode == RoomType.MATCHMAKING_ROOM.value) {
                    cardView.setBackgroundResource(R.drawable.bg_home_recommend_button)
                    iconView.setImageResource(R.drawable.icon_recommend_play)
                    labelView.text = ResourceHelper.getStringForContext(context, R.string.home_recommend_play)
                    labelView.setTextColor(context.resources.getColor(R.color.color_FF41))
                    cardView.contentDescription = "进入直播间"
                    cardView.setOnClick {
                        // bindingAdapterPosition is read at click time, not bind time, so it
                        // reflects any moves since binding. RecyclerView reports NO_POSITION (-1)
                        // for a holder no longer bound.
                        onItemClick?.invoke(data, bindingAdapterPosition)
                    }
                    itemView.contentDescription = "进入直播间"
                    itemView.setOnClick { onItemClick?.invoke(data, bindingAdapterPosition) }
                } else if (data.liveStatus?.hasLiveMicRewards() == true || data.liveStatus?.isLiveMicRewardsCountDown() == true) {
                    cardView.setBackgroundResource(R.drawable.bg_home_recommend_button)
                    iconView.setImageResource(R.drawable.icon_recommend_reward)
                    labelView.text = ResourceHelper.getStringForContext(context, if (data.liveStatus?.hasLiveMicRewards() == true) R.string.home_recommend_reward else R.string.home_recommend_reward_wait)
                    labelView.setTextColor(context.resources.getColor(R.color.color_FF41))
                    cardView.contentDescription = "进入直播间"
                    cardView.setOnClick {
                        onItemClick?.invoke(data, bindingAdapterPosition)
                    }
                    itemView.contentDescription = "进入直播间"
                    itemView.setOnClick { onItemClick?.invoke(data, bindingAdapterPosition) }
                } else {
                    cardView.setBackgroundResource(R.drawable.bg_home_recommend_button)
                    if (data.liveStatus?.mode == RoomType.ANGEL_7_ROOM.value) {
                        iconView.setImageResource(R.drawable.icon_recommend_angel)
                        labelView.text = ResourceHelper.getStringForContext(context, R.string.home_recommend_angel)
                    } else {
                        iconView.setImageResource(R.drawable.icon_recommend_chat)
                        labelView.text = ResourceHelper.getStringForContext(context, R.string.home_recommend_chat)
                    }
                    labelView.setTextColor(context.resources.getColor(R.color.color_FF41))
                    cardView.contentDescription = "进入直播间"
                    cardView.setOnClick {
                        onItemClick?.invoke(data, bindingAdapterPosition)
                    }
                    itemView.contentDescription = "进入直播间"
                    itemView.setOnClick { onItemClick?.invoke(data, bindingAdapterPosition) }
                }
            } else {
                // For a member who is not live, the card either greets or opens a chat, and
                // tapping the rest of the row goes to onDetailClick. Both labels prefer the text
                // from the remote translation config and fall back to the local string resource
                // when it is missing.
                if (data.showSayHi()) {
                    cardView.setBackgroundResource(R.drawable.bg_home_recommend_say_hi)
                    iconView.setImageResource(R.drawable.icon_recommend_hi)
                    labelView.text = AppConfigHolder.AppInfo.getInstance().getConfig().translationConfig?.homeHiButton?.value
                        ?: ResourceHelper.getStringForContext(context, R.string.home_recommend_hi)
                    labelView.setTextColor(Color.parseColor("#FF8000"))
                    cardView.isEnabled = true
                    cardView.contentDescription = "打招呼"
                    cardView.setOnClick {
                        // Disables the card before calling onSayHiClick so repeated taps do
                        // nothing until a rebind, such as the "payloads_say_hi" payload, runs
                        // bindButton again.
                        cardView.isEnabled = false
                        onSayHiClick?.invoke(data, bindingAdapterPosition)
                    }
                    itemView.contentDescription = "查看资料"
                    itemView.setOnClick {
                        onDetailClick?.invoke(data, bindingAdapterPosition)
                    }
                } else {
                    cardView.setBackgroundResource(R.drawable.bg_home_recommend_say_hi)
                    iconView.setImageResource(R.drawable.icon_recommend_chat_say_hi)
                    labelView.text = AppConfigHolder.AppInfo.getInstance().getConfig().translationConfig?.homeChatButton?.value
                        ?: ResourceHelper.getStringForContext(context, R.string.home_recommend_chat_say_hi)
                    labelView.setTextColor(Color.parseColor("#FF8000"))
                    cardView.isEnabled = true
                    cardView.contentDescription = "发消息"
                    cardView.setOnClick {
                        onChatClick?.invoke(data, bindingAdapterPosition)
                    }
                    itemView.contentDescription = "查看资料"
                    itemView.setOnClick {
                        onDetailClick?.invoke(data, bindingAdapterPosition)
                    }
                }
            }
        }

        /**
         * Shows detailLabels as one text line through appendInfo, and empties and hides the chip
         * row that bindLabels fills.
         */
        fun bindDetailText(data: HomeRecommendBean) {
            labelsContentView.visibility = View.GONE
            labelsContentView.removeAllViews()
            detailView.visibility = View.VISIBLE
            detailView.text = data.appendInfo(data.detailLabels)
        }
    }
}
