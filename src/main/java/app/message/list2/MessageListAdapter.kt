package app.message.list2

import QB.n_2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.AudioMessageBinding
import app.binding.ChatPanelBinding
import app.binding.EmojiTextBinding
import app.binding.UikitImageBinding
import app.image.ImageLoader
import app.messageswipe.model.MessageSwipeMemberInfo
import com.google.android.flexbox.FlexboxLayoutManager
import com.pelvinix.ixradex.feature.message.detail.view.audio.AudioBubble
import effect.element.EffectFormat
import app.audio.AudioPlayerHolder
import res.ResDrawables
import router.Router
import util.DensityUtils
import viewext.onClick
import yB.s_2

/**
 * Item count and binding read beans directly, so its size must not change without a matching
 * notify call.
 */
class MessageListAdapter(
    private val context: Context,
    private val beans: List<MessageSwipeMemberInfo>
) : RecyclerView.Adapter<MessageListAdapter.MessageViewHolder>() {

    /**
     * Created once and reused for every holder and every greeting view.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Read only during right swipes in drawSwipeState, never during bind.
     */
    private var highlightText: String? = null

    class MessageViewHolder(val binding: ChatPanelBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = beans.size

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val binding = holder.binding
        val item = beans[position]

        // Load avatar image
        ImageLoader.loadUrlDrawableWithDefaults(binding.iconImage1, item.avatar)

        // Set text views
        binding.textView7.text = item.nickname
        // Show online indicator only when online
        binding.iconImage4.visibility = if (item.online) View.VISIBLE else View.GONE
        binding.textView3.text = item.age.toString()

        // Set gender avatar icon and background based on gender
        if (item.gender == 0) {
            binding.iconImage3.setImageResource(ResDrawables.FEMALE)
            binding.contentLayout.setBackgroundResource(ResDrawables.BG_FEMALE)
        } else {
            binding.iconImage3.setImageResource(ResDrawables.MALE)
            binding.contentLayout.setBackgroundResource(ResDrawables.BG_MALE)
        }

        // Set intro text and show/hide actionBar1 based on intro content
        if (item.intro.isNullOrEmpty()) {
            binding.actionBar1.visibility = View.GONE
        } else {
            binding.textView4.text = item.intro
            binding.actionBar1.visibility = View.VISIBLE
        }

        // Handle recyclerView3 (two-column grid of profile items)
        binding.recyclerView3.apply {
            // A new layout manager and adapter are built on every bind, so the grid always
            // reflects the current item.
            layoutManager = GridLayoutManager(this@MessageListAdapter.context, 2)
            adapter = IconListAdapter(this@MessageListAdapter.context, item.profiles)
        }

        // Handle recyclerView1 (character tags)
        if (!item.characters.isNullOrEmpty()) {
            // Null or empty tags hide the whole section instead of binding an empty list.
            binding.recyclerView1.apply {
                layoutManager = FlexboxLayoutManager(this@MessageListAdapter.context)
                adapter = TextListAdapter(this@MessageListAdapter.context, item.characters)
            }
            binding.actionBar2.visibility = View.VISIBLE
        } else {
            binding.actionBar2.visibility = View.GONE
        }

        // Handle recyclerView2 (hobby tags)
        if (!item.hobbies.isNullOrEmpty()) {
            binding.recyclerView2.apply {
                layoutManager = FlexboxLayoutManager(this@MessageListAdapter.context)
                adapter = TextListAdapter(this@MessageListAdapter.context, item.hobbies)
            }
            binding.listLayout.visibility = View.VISIBLE
        } else {
            binding.listLayout.visibility = View.GONE
        }

        // Fill linearGreetMessages dynamically based on greets array
        val linearGreetMessages = binding.actionBar3
        // Holders are recycled, so greetings from the previously bound item must go before new
        // ones are added.
        linearGreetMessages.removeAllViews() // Clear any existing views

        // Process each greeting
        item.greets?.let { s_2.G0(it) }?.forEach { greeting ->
            when (greeting.type) {
                0 -> { // Text type - use EmojiTextBinding to render
                    val textBinding = EmojiTextBinding.inflate(inflater, linearGreetMessages, false)
                    textBinding.emojiText.setText(greeting.message)
                    linearGreetMessages.addView(textBinding.root)
                }
                1 -> { // Image type - use UikitImageBinding to render including 126dp sizing
                    val imageUrl = greeting.url
                    val imageBinding = UikitImageBinding.inflate(inflater, linearGreetMessages, false)
                    // imageUrl is captured per greeting, so each image opens its own preview.
                    imageBinding.root.onClick {
                        Router.navigate(
                            "/picture/preview",
                            "url" to imageUrl
                        )
                    }

                    // Sizing waits for the bitmap because the ratio needs its real width and
                    // height.
                    ImageLoader.loadBitmapUrl(context, imageUrl) { bitmap ->
                        applyImageRatio(imageBinding, bitmap)
                    }
                    linearGreetMessages.addView(imageBinding.root)
                }
                2 -> { // Audio type - use AudioMessageBinding to render
                    val audioBinding = AudioMessageBinding.inflate(inflater, linearGreetMessages, false)

                    audioBinding.audioMessage.setMediaPlayer(AudioPlayerHolder.player)
                    // Left bubble style
                    audioBinding.audioMessage.setType(AudioBubble.Side.Left)
                    audioBinding.audioMessage.url = greeting.url

                    // Convert milliseconds to seconds for display
                    val durationMs = greeting.audioDuration ?: 0
                    // Integer division truncates, for example 2500 ms gives 2, 400 ms is raised to
                    // 1, 90000 ms is capped at 60, and null, 0 or negative gives 0.
                    val durationSeconds = if (durationMs > 0) {
                        (durationMs / 1000).let { seconds ->
                            // Ensure minimum visible duration for audible audio
                            if (seconds == 0) 1 else if (seconds > 60) 60 else seconds
                        }
                    } else {
                        0
                    }

                    audioBinding.audioMessage.setAudioDuration(durationSeconds)
                    linearGreetMessages.addView(audioBinding.root)
                }
            }
        }

        // Initialize swipe-related views as invisible
        resetSwipeViews(holder)
    }

    private fun applyImageRatio(messageImageBinding: UikitImageBinding, bitmap: Bitmap?) {
        val width = bitmap?.width ?: 0
        val height = bitmap?.height ?: 0
        // With no bitmap or a zero dimension, the layout is left unchanged and no image is set.
        if (width <= 0 || height <= 0) {
            return
        }

        // Limit for the image width: 126dp
        val imageWidthPx = DensityUtils.dpToPx(126)

        messageImageBinding.uikitImage.apply {
            // The cast requires the image's parent to be a ConstraintLayout; any other parent
            // throws ClassCastException.
            val lp = layoutParams as ConstraintLayout.LayoutParams

            lp.width = n_2.h(imageWidthPx, width)

            // Set aspect ratio based on original image dimensions
            lp.dimensionRatio = "h,$width:$height"

            // Reassigning layoutParams requests a new layout. With "h,W:H", ConstraintLayout
            // derives height from width, so a 400x300 bitmap shown 300px wide gets 225px height.
            layoutParams = lp
        }
        messageImageBinding.uikitImage.setImageBitmap(bitmap)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        // attachToParent is false because RecyclerView adds the item view itself.
        val binding = ChatPanelBinding.inflate(inflater, parent, false)
        return MessageViewHolder(binding)
    }

    /**
     * Resets the swipe-related state of the given item view.
     */
    fun resetItem(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are ignored.
        if (holder !is MessageViewHolder) return
        resetSwipeViews(holder)
    }

    /**
     * Draw swipe state (left-right) for the item view during swipe gesture.
     */
    fun drawSwipeState(canvas: Canvas, rv: RecyclerView, holder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        // Called on every frame of a swipe, so each branch must fully set the views it touches.
        if (holder !is MessageViewHolder) return
        val binding = holder.binding
        val iconImage = binding.iconImage2
        val itemView = holder.itemView
        val widthPx = itemView.width

        // Map swipe distance to alpha and scale
        val ratio = dX * 1.0f / 100
        // The ratio is dX over 100: 50px gives 0.5 and -150px gives -1.5, and the sign is dropped
        // for left swipes.
        val alpha = if (ratio > 0) n_2.g(ratio, 1.0f) else n_2.g(-ratio, 1.0f)
        val scale = alpha

        if (dX > 0) {
            // The check keeps per-frame calls from restarting the effect while it is already
            // playing.
            if(!binding.effectPlayer.isPlaying) {
                binding.effectPlayer.visibility = View.VISIBLE
                binding.effectPlayer.playEffect {
                    name = "message_swipe_effect.mp4"
                    format = EffectFormat.MP4
                    looping = false
                }
            }
            // Right swipe
            iconImage.alpha = alpha
            iconImage.scaleX = scale
            iconImage.scaleY = scale
            // Visibility set here is always overwritten at the end of this method by
            // isCurrentlyActive; only alpha, scale and image persist.
            iconImage.visibility = View.VISIBLE
            iconImage.setImageResource(ResDrawables.HEART)

            // Show stateText and iconImage5 if highlightText is non-empty
            if (highlightText?.isNotEmpty() == true) {
                // highlightText is read at draw time, so a change shows on the next swipe frame
                // without a rebind.
                binding.stateText.text = highlightText
                binding.stateText.visibility = View.VISIBLE
                binding.iconImage5.visibility = View.VISIBLE
            } else {
                binding.stateText.visibility = View.INVISIBLE
                binding.iconImage5.visibility = View.INVISIBLE
            }
        } else if (dX < 0) {
            val effectPlayer= binding.effectPlayer
            // Switching from a right to a left swipe stops and hides the effect.
            effectPlayer.stop();
            effectPlayer.visibility = View.INVISIBLE
            // Left swipe
            iconImage.alpha = alpha
            iconImage.scaleX = scale
            iconImage.scaleY = scale
            iconImage.visibility = View.VISIBLE
            iconImage.setImageResource(ResDrawables.CANCEL)

            // Hide stateText and iconImage5 for left swipe
            binding.stateText.visibility = View.INVISIBLE
            binding.iconImage5.visibility = View.INVISIBLE
        } else {
            // No horizontal movement
            iconImage.alpha = 1.0f
            iconImage.scaleX = 1.0f
            iconImage.scaleY = 1.0f
            // At dX 0 the icon's final visibility still comes from isCurrentlyActive below.
            iconImage.visibility = View.INVISIBLE

            // Stop the effect and hide stateText when no swipe
            val effectPlayer= binding.effectPlayer
            effectPlayer.stop();
            effectPlayer.visibility = View.INVISIBLE
            binding.stateText.visibility = View.INVISIBLE
            binding.iconImage5.visibility = View.INVISIBLE
        }

        // Hide the state icon while the swipe is not active
        if (!isCurrentlyActive) {
            iconImage.visibility = View.INVISIBLE
        } else {
            iconImage.visibility = View.VISIBLE
        }
    }

    /**
     * Hides the swipe-related views and stops the effect.
     */
    fun resetSwipeViews(holder: MessageViewHolder) {
        // Bind calls this, so a recycled holder never shows a previous item's swipe state.
        holder.binding.apply {
            // Reset swipe-related views to initial invisible state
            iconImage2.visibility = View.INVISIBLE
            stateText.visibility = View.INVISIBLE
            iconImage5.visibility = View.INVISIBLE

            // Stop the effect player and hide it
            effectPlayer.stop();
            effectPlayer.visibility = View.INVISIBLE
        }
    }

    /**
     * Applies to later drawSwipeState calls only; already drawn rows are not refreshed.
     */
    fun setHighlightText(text: String?) {
        highlightText = text
    }
}
