/*
 * Binds a member profile card inside a conversation's message list. bind reads the card from the
 * MessageUIBean and fills the avatar, nickname, info line, online dot, moment grid, hobby tags,
 * medal icons, age chip and a relation-dependent action area. Character and hobby ids on the card
 * are matched against catalogues from the app's setting bean. interestFlow and skillFlow are
 * emptied on every bind so a recycled holder does not keep old children. adjustNameLayout is
 * posted to run after layout because it needs the measured medal line count, and the static click
 * handlers route or follow, then report the click to analytics.
 */
package app.message.holder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.MomentImageAdapter
import app.conversation2.ConversationActions
import app.gift.cache.GiftResManager
import app.image.ImageLoader
import app.swipe.action.RelationType
import app.text.isBlankOrNull
import app.binding4.ProfileDetailBindingBase
import chat.ChatManagerProvider
import app.storage.AppContextHolder
import viewext.onClick
import appconfig.AppConfigHolder
import density.dp
import app.message.R
import app.message.bean.MemberTag
import app.message.bean.MessageUIBean
import router.Router
import router.RouteNavigator
import com.pelvinix.ixradex.config.setting.bean.member.MemberEditConfigBean
import com.pelvinix.ixradex.feature.message.detail.bean.MemberCardResponse
import com.pelvinix.ixradex.feature.message.detail.bean.MemberLabel
import com.obrovan.data.message.bean.ConversationMsgExt
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import uikit.refresh.UiKitManager

/**
 * 会话详情中资料卡
 */
class MemberCardViewHolder(
    private val binding: ProfileDetailBindingBase,
    private val msgExt: ConversationMsgExt?,
    private val mSensorTag: String,
) : RecyclerView.ViewHolder(binding.root), MessageItemHolder {

    /**
     * Runs every step even when data or its memberCard is null, so a missing card renders an empty
     * card at a fixed height.
     */
    override fun bind(data: MessageUIBean?) {
        binding.run {
            val memberCard = data?.memberCard
            root.layoutParams.let {
                // A missing card keeps a fixed 132dp row, while a real card wraps its content;
                // assigning layoutParams back makes the view request a new layout.
                it.height = if (memberCard == null) dp(132) else ViewGroup.LayoutParams.WRAP_CONTENT
                root.layoutParams = it
            }
            ImageLoader.loadUrlDrawableWithDefaults(
                icon1,
                memberCard?.avatar_url,
                R.drawable.placeholder_avatar,
                true
            )
            labelText2.text = memberCard?.nickname
            val settingBean =
                AppConfigHolder.appInfo.getConfigHolder().getSettingBean()
            // Server-provided info text takes priority, and only a blank value makes the line get
            // built from the member's character ids.
            var infoText = memberCard?.info
            if (isBlankOrNull(infoText)) {
                val characterIdList = memberCard?.character_id_list

                // Sex 0 selects the male catalogue, and any other value, including a null card,
                // selects the female one.
                val configBean = if (memberCard?.sex == 0) {
                    settingBean.characterConfig?.male
                } else {
                    settingBean.characterConfig?.female
                }

                // Catalogue ids are strings and are parsed with toIntOrNull before lookup, so a
                // non-numeric id parses to null and matches no numeric id; results keep catalogue
                // order, not the order of the card's list.
                val list = configBean?.let { beans ->
                    beans.filter { bean ->
                        characterIdList?.contains(bean.id?.toIntOrNull()) == true
                    }
                }

                // Matches named A and B give "A·B", a null name adds an empty piece, and no match
                // gives an empty string, which hides the footer below.
                infoText = list?.joinToString("·") { it.name ?: "" }
            }
            labelText1.text = infoText
            footerLayout.visibility = if (infoText.isNullOrEmpty()) View.GONE else View.VISIBLE
            icon4.visibility =
                if (memberCard?.online() == true) View.VISIBLE else View.INVISIBLE
            if (memberCard?.moments.isNullOrEmpty()) {
                moreList.visibility = View.GONE
            } else {
                moreList.visibility = View.VISIBLE
                // A fresh four-column grid manager and adapter are created on each bind, so
                // recycled holders never show the previous member's moments.
                moreList.layoutManager = GridLayoutManager(root.context, 4)
                moreList.adapter =
                    MomentImageAdapter(memberCard?.moments ?: emptyList()).apply {
                        // Opens the image preview at the tapped position with every image of the
                        // grid passed as varargs.
                        imageClickListener = { position, imgList ->
                            UiKitManager.view.launchImagePreview(
                                root.context,
                                position,
                                *imgList.toTypedArray()
                            )
                        }
                        linkClickListener = { url ->
                            UiKitManager.view.launchVideoPreview(
                                root.context,
                                url
                            )
                        }
                    }
            }
            // The hobby catalogue has two levels, so every sub-entry is flattened into one list
            // before it is filtered by the member's hobby ids with the same string-to-int parse.
            val hobbyIdList = memberCard?.hobby_id_list ?: emptyList()
            val hobbyList = ArrayList<MemberEditConfigBean>()
            settingBean?.hobbyConfig?.forEach { levelConfig ->
                levelConfig.sub?.forEach { hobby ->
                    hobbyList.add(hobby)
                }
            }
            val labelList = hobbyList.filter {
                hobbyIdList.contains(it.id?.toIntOrNull())
            }
            // An empty result only hides tagFlow; its children are removed only when new tags are
            // about to be added.
            if (labelList.isEmpty()) {
                tagFlow.visibility = View.GONE
            } else {
                tagFlow.visibility = View.VISIBLE
                tagFlow.removeAllViews()
            }
            for (hobby in labelList) {
                val tagView = TextView(root.context)
                val layoutParamsView = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
                with(tagView) {
                    setPadding(dp(8f), dp(2f), dp(8f), dp(2f))
                    setBackgroundResource(R.drawable.ic_tag_white)
                    text = hobby.name
                    setTextColor(
                        ContextCompat.getColor(
                            AppContextHolder.context,
                            R.color.tagTextColor
                        )
                    )
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                    // Margins go on the params object before it is assigned, so each tag gets its
                    // own spacing.
                    layoutParamsView.rightMargin = dp(4f)
                    layoutParamsView.topMargin = dp(5f)
                    layoutParams = layoutParamsView
                }
                tagFlow.addView(tagView)
            }
            // The medal row is always cleared and capped at two lines before medals are added.
            interestFlow.removeAllViews()
            interestFlow.setMaxLines(2)
            memberCard?.effect?.medals?.forEach { medal ->
                val medalUrl = GiftResManager.getGiftImageUrl(medal.id.toString())
                val imageView = ImageView(root.context)
                val param = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    dp(14)
                )
                param.setMargins(0, dp(6), dp(4), 0)
                imageView.layoutParams = param
                ImageLoader.loadUrlDrawableWithDefaults(imageView, medalUrl)
                interestFlow.addView(imageView)
                // The description joins medal id and sensor tag, for example medal 7 with tag
                // "chat" gives "medal_id_7/chat".
                imageView.contentDescription = "medal_id_" + medal.id + "/" + mSensorTag
                imageView.onClick {
                    // Navigation happens only when the medal has a schema, with the card's member
                    // id appended as the targetId query parameter.
                    medal.extra?.schema?.apply {
                        val uri =
                            Uri.parse(this).buildUpon().appendQueryParameter("targetId", memberCard?.member_id).build()
                        RouteNavigator.open(uri)
                    }
                }
            }

            skillFlow.removeAllViews()
            skillFlow.setMaxLines(1)
            // Labels of type high, occupation and local_desc are joined into one text line, age
            // labels become chips in skillFlow, and other types are ignored.
            var occupationAndLocalDesc = ""
            memberCard?.labels?.forEach {
                when (it.type) {
                    "high" -> {
                        // The high value is appended with no separator, whatever text is already
                        // there.
                        occupationAndLocalDesc += it.value ?: ""
                    }

                    "occupation" -> {
                        // A separator is added only when text already exists: high "180",
                        // occupation "Designer" and local_desc "City" give "180 ·  Designer ·
                        // City", and without high the text starts at "Designer".
                        occupationAndLocalDesc += (if (isBlankOrNull(occupationAndLocalDesc)) {
                            it.value ?: ""
                        } else {
                            " ·  ${it.value ?: ""}"
                        })
                    }

                    "local_desc" -> {
                        occupationAndLocalDesc += (if (isBlankOrNull(occupationAndLocalDesc)) {
                            it.value ?: ""
                        } else {
                            " ·  ${it.value ?: ""}"
                        })
                    }

                    "age" -> {
                        // Sex 0 is treated as male when the chip's colour and icon are picked.
                        val tag = createLabelStyle(memberCard.sex == 0, it)
                        val textView = TextView(root.context)
                        textView.text = it.value
                        textView.textSize = 10f
                        textView.setTextColor(
                            ContextCompat.getColor(
                                root.context,
                                R.color.ageTextColor
                            )
                        )
                        // The gradient from createLabelStyle is used as the background, and the
                        // bg_chart_tag resource is used only when no tag comes back.
                        if (tag == null) {
                            textView.setBackgroundResource(R.drawable.bg_chart_tag)
                        } else {
                            textView.background = tag.bgDrawable
                        }
                        // The icon is added only for a positive resource id; setCompoundDrawables
                        // draws nothing without bounds, so they are set to 10dp first.
                        tag?.leftResId?.takeIf {
                            it > 0
                        }?.let { resId ->
                            val drawable = ContextCompat.getDrawable(textView.context, resId)
                            if (drawable != null) {
                                drawable.setBounds(0, 0, dp(10), dp(10))
                                textView.setCompoundDrawables(drawable, null, null, null)
                                textView.compoundDrawablePadding = dp(1)
                            }
                        }
                        textView.setPadding(dp(4), 0, dp(5), 0)
                        textView.gravity = Gravity.CENTER
                        val layoutParams =
                            ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                dp(14)
                            )
                        layoutParams.setMargins(dp(4), 0, 0, 0)
                        textView.layoutParams = layoutParams
                        skillFlow.addView(textView)
                    }
                }
            }
            // The joined description line is hidden when nothing was collected.
            actionLayout.visibility =
                if (isBlankOrNull(occupationAndLocalDesc)) View.GONE else View.VISIBLE
            nameText.text = occupationAndLocalDesc
            icon1.setOnClickListener {
                onAvatarClick(data, this@MemberCardViewHolder, it)
            }
            // Posting defers the check until after the medals are laid out, so getLines reports
            // the wrapped row count.
            interestFlow.post {
                adjustNameLayout(binding)
            }
            val userBinding = binding.userBinding
            // All three relation views are hidden first and then at most one is shown, so a
            // relation outside the listed cases leaves all of them hidden.
            userBinding.contentLayout.visibility = View.GONE
            userBinding.titleText.visibility = View.GONE
            userBinding.subtitleText.visibility = View.GONE
            when (RelationType.fromValue(memberCard?.relationType ?: "")) {
                RelationType.NONE,
                RelationType.FOLLOWED,
                RelationType.BLACKED,
                RelationType.BE_BLACKED,
                RelationType.BLACK_EACH_OTHER -> {
                    userBinding.titleText.visibility = View.VISIBLE
                }
                RelationType.FOLLOW -> {
                    userBinding.contentLayout.visibility = View.VISIBLE
                }
                RelationType.FRIEND -> {
                    userBinding.subtitleText.visibility = View.VISIBLE
                }
                else -> {}
            }
            // Tapping titleText follows the member through onMessageClick.
            userBinding.titleText.setOnClickListener {
                onMessageClick(memberCard, it)
            }
        }
    }

    /**
     * Changes the avatar's constraints only when the medals wrap; with one line or fewer nothing
     * here is touched.
     */
    private fun adjustNameLayout(binding: ProfileDetailBindingBase) {
        // 勋章标签超过一行时，重新设置头像的约束
        if (binding.interestFlow.getLines() > 1) {
            val layoutParams = binding.icon1.layoutParams as? ConstraintLayout.LayoutParams
            layoutParams?.topToTop = binding.labelText2.id
            layoutParams?.bottomToBottom = binding.interestFlow.id
            layoutParams?.topMargin = 0.dp()
            binding.icon1.layoutParams = layoutParams
        }
    }

    /**
     * Maps a label type to a MemberTag: high, occupation, local_desc and age get a 12dp-rounded
     * rectangle with a fixed fill, and age also picks its colour and left icon by sex. Medal
     * carries url, id and schema with no drawable, and unknown types return null. In this file it
     * is called only for age labels.
     */
    fun createLabelStyle(isMale: Boolean, memberLabel: MemberLabel): MemberTag? = when (memberLabel.type) {
        "high" -> {
            val gradientDrawable = GradientDrawable()
            gradientDrawable.shape = GradientDrawable.RECTANGLE
            gradientDrawable.setColor(Color.parseColor("#FFBB33"))
            gradientDrawable.cornerRadius = dp(12).toFloat()
            MemberTag(gradientDrawable)
        }

        "occupation" -> {
            val gradientDrawable = GradientDrawable()
            gradientDrawable.shape = GradientDrawable.RECTANGLE
            gradientDrawable.setColor(Color.parseColor("#4DA6FF"))
            gradientDrawable.cornerRadius = dp(12).toFloat()
            MemberTag(gradientDrawable)
        }

        "local_desc" -> {
            val gradientDrawable = GradientDrawable()
            gradientDrawable.shape = GradientDrawable.RECTANGLE
            gradientDrawable.setColor(Color.parseColor("#FF20D8D8"))
            gradientDrawable.cornerRadius = dp(12).toFloat()
            MemberTag(gradientDrawable)
        }

        "age" -> {
            val gradientDrawable = GradientDrawable()
            gradientDrawable.shape = GradientDrawable.RECTANGLE
            gradientDrawable.setColor(Color.parseColor(if (isMale) "#72B9FF" else "#FF72D0"))
            gradientDrawable.cornerRadius = dp(12).toFloat()
            val resId =
                if (isMale) R.drawable.male_age_icon else R.drawable.female_age_icon
            MemberTag(gradientDrawable, resId)
        }

        "medal" -> MemberTag(
            resUrl = memberLabel.resUrl,
            medalId = memberLabel.resUrlId,
            schema = memberLabel.schema
        )
        else -> null
    }

    companion object {
        /**
         * Inflates with attachToParent false because the RecyclerView adds the item view itself.
         */
        fun create(
            parent: ViewGroup,
            msgExt: ConversationMsgExt?,
            sensorTag: String,
        ): MemberCardViewHolder {
            val binding =
                ProfileDetailBindingBase.inflate(LayoutInflater.from(parent.context), parent, false)
            return MemberCardViewHolder(binding, msgExt, sensorTag)
        }

        @JvmStatic
        @SensorsDataInstrumented
        fun onAvatarClick(data: MessageUIBean?, holder: MemberCardViewHolder, view: View) {
            // Active members get a toast built from memberStatus instead of opening the detail
            // page.
            if (data?.isMemberActive == true) {
                ConversationActions.instance.showActionToast(data.memberStatus)
            } else {
                Router.build("/member/member_detail")
                    .withParam("target_id", data?.memberId)
                    .withParam(
                        "conversation_msg_ext",
                        (holder.msgExt ?: ConversationMsgExt()).apply {
                            run {
                                if (isBlankOrNull(this.source)) {
                                    this.source = "conversation"
                                }
                                this.conversationId = data?.conversationId
                            }

                        }
                    )
                    .navigate()
            }
            // The click is reported to analytics after either branch.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @JvmStatic
        @SensorsDataInstrumented
        fun onMessageClick(memberCard: MemberCardResponse?, view: View) {
            // A null card sends an empty member id, and the empty callback discards the follow
            // result.
            ChatManagerProvider.instance.friendApi?.follow(
                memberCard?.member_id ?: "",
                "conversation",
                callback = {}
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

    }
}
