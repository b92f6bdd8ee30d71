/*
 * Renders an image chat message with the common avatar and time widgets, a picture sized to the
 * image's aspect ratio, an optional extra label and a reward footer. The picture first gets a
 * square box, 126dp or 70dp when the url has small_picture=1. The drawable is then loaded into the
 * view, and a separate bitmap load reports the real size to loadCallback, which resizes the view
 * and loads the drawable again. The url is stored as a view tag, so a callback that arrives after
 * the view was rebound to another message is ignored. A click opens a preview route, and a long
 * press goes to the shared popup.
 */
package app.message.holder

import analytics.Analytics
import app.binding4.MessageCardBindingBase
import app.binding4.TextOnlyBinding
import app.image.ImageCallback
import app.image.ImageLoader
import webview.config.LoggerFactory
import app.message.R
import app.message.bean.MessageUIBean
import app.popup.PopupManager
import app.richtext.HtmlRenderer
import util.DensityUtils
import router.Router
import androidx.recyclerview.widget.RecyclerView
import chat.message.bind.MessageBinder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.io.File

class PictureViewHolder(private val binding: MessageCardBindingBase) :
    RecyclerView.ViewHolder(binding.root), MessageItemHolder {

    /**
     * Log tag for the debug lines written during bind.
     */
    private val TAG: String = PictureViewHolder::class.java.simpleName

    /**
     * Empty until setTargetId is called; each bind passes it to bindTargetVisibility.
     */
    private var targetId = ""

    override fun bind(message: MessageUIBean?) {
        MessageBinder.bindAvatarLayout(message, binding.timeBinding.root, binding.contentLayout)
        MessageBinder.bindCommon(message, binding.avatarInclude.tvTime, binding.timeBinding.avatarImage)
        MessageBinder.bindTargetVisibility(
            message,
            targetId,
            binding.avatarBinding.root,
            binding.avatarBinding.secondImage,
            binding.avatarBinding.firstImage
        )
        val imageUrl = message?.imageUrl
        LoggerFactory.logger().d(TAG, "bindData :: imageUrl = $imageUrl")
        // The view's own id serves as the tag key. loadCallback compares the tag with the url it
        // captured, so results for a view that now shows another message are dropped.
        binding.avatarView.setTag(binding.avatarView.id, imageUrl)
        if (imageUrl != null && imageUrl.isNotEmpty()) {
            var dWidth = DensityUtils.dp(126)
            var dHeight = DensityUtils.dp(126)
            // If parsing the url or reading its query throws, the failure is sent to analytics
            // with the conversation and message ids, and the picture is treated as full size
            // instead of failing the bind.
            val isSmallPicture = try {
                val uri = Uri.parse(imageUrl)
                uri.getQueryParameter("small_picture") == "1"
            } catch (e: Exception) {
                Analytics.tracker().track("/message_image_invalid_url") {
                    put("url", imageUrl)
                    put("holder", "MessageImageViewHolder")
                    put("conversationId", message?.conversationId)
                    put("msgId", message?.msgId)
                    put("error", e.message)
                    put("error_type", e.javaClass.name)
                }
                false
            }
            LoggerFactory.logger().d(TAG, "bindData :: isSmallPicture = $isSmallPicture")
            if (isSmallPicture) {
                dWidth = DensityUtils.dp(70)
                dHeight = DensityUtils.dp(70)
            }
            // The box is sized before loading so the placeholder fills the square until the real
            // dimensions are known.
            binding.avatarView.layoutParams.width = dWidth
            binding.avatarView.layoutParams.height = dHeight
            // Fits the image view to the loaded bitmap's aspect ratio while the view still shows this url
            val loadCallback: (Bitmap?) -> Unit = { bitmap ->
                val tag = binding.avatarView.getTag(binding.avatarView.id) as? String
                LoggerFactory.logger().d(
                    TAG,
                    "bindData :::: loadCallback :: imageUrl = $imageUrl, tag = $tag, dWidth = $dWidth, bitmap width = ${bitmap?.width}, bitmap height = ${bitmap?.height}"
                )
                if (tag == imageUrl && bitmap != null && bitmap.width > 0 && bitmap.height > 0) {
                    val targetWidth = bitmap?.width ?: dWidth
                    val targetHeight = bitmap?.height ?: dHeight
                    var realWidth = dWidth
                    var realHeight = dHeight
                    // A landscape bitmap keeps the width fixed and scales the height. For example,
                    // 800x400 at full size gives a width of 126dp and a height of 400*126dp/800 =
                    // 63dp. Portrait and square bitmaps fix the height instead, so 400x800 gives
                    // 63dp by 126dp. A small picture uses 70dp as the fixed side.
                    if (targetWidth > targetHeight) {
                        realWidth = if (isSmallPicture) dWidth else DensityUtils.dp(126)
                        realHeight =
                            (targetHeight * realWidth * 1.0f / targetWidth).toInt()
                    } else {
                        realHeight = if (isSmallPicture) dHeight else DensityUtils.dp(126)
                        realWidth =
                            (targetWidth * 1.0f / targetHeight * realHeight).toInt()
                    }
                    LoggerFactory.logger().d(
                        TAG, "bindData :::: loadCallback :: realWidth = $realWidth, realHeight = $realHeight"
                    )
                    val lp = binding.avatarView.layoutParams
                    lp.width = realWidth
                    lp.height = realHeight
                    // Assigning the params back makes the view request a layout with the new size.
                    binding.avatarView.layoutParams = lp
                    // The drawable is loaded again after resizing so it fills the new bounds. http
                    // and https urls load from the network; any other value is treated as a local
                    // file path.
                    if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
                        ImageLoader.loadUrlDrawableWithDefaults(
                            binding.avatarView,
                            imageUrl,
                            R.drawable.msg_image_placeholder,
                            radius = DensityUtils.dp(10)
                        )
                    } else {
                        val file = File(imageUrl)
                        ImageLoader.loadFileDrawableWithDefaults(
                            binding.avatarView, file, R.drawable.msg_image_placeholder, radius = DensityUtils.dp(10)
                        )
                    }
                }
            }
            val imageCallback = ImageCallback(loadCallback)
            // Both loads are started for the same url. The drawable load fills the view with the
            // placeholder and then the image, and the bitmap load, requested at the box size,
            // delivers its result to loadCallback.
            if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
                ImageLoader.loadUrlDrawableWithDefaults(
                    binding.avatarView,
                    imageUrl,
                    R.drawable.msg_image_placeholder,
                    radius = DensityUtils.dp(10)
                )
                ImageLoader.loadBitmapUrlWithDefaults(
                    binding.root.context,
                    imageUrl,
                    dWidth,
                    dHeight,
                    radius = DensityUtils.dp(10),
                    callback = imageCallback
                )
            } else {
                val file = File(imageUrl)
                ImageLoader.loadFileDrawableWithDefaults(
                    binding.avatarView, file, R.drawable.msg_image_placeholder, radius = DensityUtils.dp(10)
                )
                ImageLoader.loadBitmapFileWithDefaults(
                    binding.root.context,
                    file,
                    dWidth,
                    dHeight,
                    radius = DensityUtils.dp(10),
                    callback = imageCallback
                )
            }
            binding.avatarView.setOnClickListener { onImageClick(imageUrl, it) }
        } else {
            // A null or empty url shows only the placeholder and skips both loads and the size
            // calculation.
            binding.avatarView.setImageResource(R.drawable.msg_image_placeholder)
        }
        binding.avatarView.setOnLongClickListener { view -> handleLongClick(message, view) }
        // The label is shown only when extraLabel is non-empty; a null message counts as empty and
        // hides it.
        if (!message?.extraLabel.isNullOrEmpty()) {
            binding.messageText.text = message?.extraLabel
            binding.messageText.visibility = View.VISIBLE
        } else {
            binding.messageText.visibility = View.GONE
        }
        bindAwards(message)
    }

    override fun setTargetId(targetId: String) {
        this.targetId = targetId
    }

    /**
     * Each bind clears the footer and inflates one row per reward. award_status 0, 1 or 2 chooses
     * the text color and background, and other values keep the layout defaults. The content is
     * rendered as HTML. A null or empty list hides the footer.
     */
    private fun bindAwards(message: MessageUIBean?) {
        val context = binding.root.context
        val inflater = LayoutInflater.from(context)
        val msgRewardList = message?.msgRewards
        val footer = binding.footerLayout
        footer.removeAllViews()
        if (msgRewardList != null && msgRewardList.isNotEmpty()) {
            footer.visibility = View.VISIBLE
            msgRewardList.forEach {
                val rewardBinding = TextOnlyBinding.inflate(inflater, footer, false)
                val rewardView = rewardBinding.root
                when (it.award_status) {
                    0 -> {
                        rewardBinding.secondText.setTextColor(
                            context.resources.getColor(
                                R.color.msg_award_text_status_0
                            )
                        )
                        rewardView.setBackgroundResource(R.drawable.msg_award_bg_status_0)
                    }
                    1 -> {
                        rewardBinding.secondText.setTextColor(
                            context.resources.getColor(
                                R.color.msg_award_text_status_1
                            )
                        )
                        rewardView.setBackgroundResource(R.drawable.msg_award_bg_status_1)
                    }
                    2 -> {
                        rewardBinding.secondText.setTextColor(
                            context.resources.getColor(
                                R.color.msg_award_text_status_2
                            )
                        )
                        rewardView.setBackgroundResource(R.drawable.msg_award_bg_status_2)
                    }
                }
                rewardBinding.secondText.text = HtmlRenderer.parseHtml(it.content, context)
                footer.addView(rewardView)
            }
        } else {
            footer.visibility = View.GONE
        }
    }

    companion object Factory {

        fun create(parent: ViewGroup): PictureViewHolder {
            val binding =
                MessageCardBindingBase.inflate(LayoutInflater.from(parent.context), parent, false)
            return PictureViewHolder(binding)
        }

        @SensorsDataInstrumented
        fun onImageClick(url: String, view: View) {
            Router.navigate("/picture/preview", "url" to url)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Returns false, leaving the long press unhandled, when PopupManager holds no popup;
         * otherwise returns whatever showPopup reports.
         */
        private fun handleLongClick(msg: MessageUIBean?, view: View): Boolean {
            val popup = PopupManager.popup
            return if (popup != null) {
                popup.showPopup(view, msg)
            } else false
        }
    }
}
