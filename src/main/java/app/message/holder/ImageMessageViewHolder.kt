/*
 * Displays an image message and sizes its ImageView to the picture's aspect ratio within a 220x300
 * dp box. bind picks URL or file loading by prefix and tags the view with the URL under its own
 * id. It then requests a bitmap whose callback, onImageLoaded, compares that tag before resizing,
 * so a rebound holder ignores a late result. A click opens a preview route and a long press asks
 * PopupManager's popup for a menu. targetId stays an empty string until setTargetId is called, and
 * bind reads whatever value is current.
 */
package app.message.holder

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding4.MessageCardBindingBase
import app.image.ImageLoader
import app.message.bean.MessageUIBean
import app.popup.PopupManager
import res.DrawableRes
import webview.config.LoggerFactory
import util.DensityUtils
import router.Router
import chat.message.bind.MessageBinder
import java.io.File

/**
 * 图片消息 ViewHolder（使用 ViewBinding）
 *
 * - 图片加载后按原图比例设置 ImageView 宽高（以 220x300 dp 为基准）
 * - 点击打开图片预览
 * - 长按弹出菜单
 */
class ImageMessageViewHolder(private val binding: MessageCardBindingBase) :
    RecyclerView.ViewHolder(binding.root), MessageItemHolder {

    companion object Factory {
        fun create(parent: ViewGroup): ImageMessageViewHolder {
            val binding = MessageCardBindingBase.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ImageMessageViewHolder(binding)
        }

        /**
         * 图片加载完成后按比例缩放ImageView大小并防图片重用
         */
        private fun onImageLoaded(
            binding: MessageCardBindingBase,
            imageUrl: String,
            holder: ImageMessageViewHolder,
            width: Int,
            height: Int,
            resource: Bitmap?
        ) {
            val ivImage = binding.avatarView
            // The tag was stored in bind under the view's id; if the holder was bound to another
            // URL before this bitmap arrived, the tag differs and the result is dropped.
            val tag = ivImage.getTag(ivImage.id) as? String
            if (tag != imageUrl) {
                LoggerFactory.getLogger().logDebug(holder.TAG,
                    "error.... setImage :: image_url = $imageUrl,tag = $tag")
                return
            }

            // A null bitmap leaves the current layout params as they are.
            if (resource != null) {
                val sourceWidth = resource.width
                val sourceHeight = resource.height
                var finalWidth = width
                var finalHeight = height

                // The longer side keeps the box edge. A landscape 800x400 bitmap keeps width and
                // gets height = 400*width/800 = width/2. A portrait 300x600 bitmap keeps height
                // and gets width = 300/600*height = height/2. A square image takes the else
                // branch, so its width equals the box height.
                if (sourceWidth > sourceHeight) {
                    finalHeight = (sourceHeight * width * 1.0f / sourceWidth).toInt()
                } else {
                    finalWidth = (sourceWidth * 1.0f / sourceHeight * height).toInt()
                }

                val lp = ivImage.layoutParams
                lp.width = finalWidth
                lp.height = finalHeight
                // Reassigning layoutParams requests a new layout; changing lp's fields alone does
                // not.
                ivImage.layoutParams = lp
            }
        }

        /**
         * 打开图片预览
         */
        private fun openPreview(url: String) {
            // Router.open takes the path plus key/value pairs; the same string is used whether it
            // was a remote URL or a local path.
            Router.open(
                path = "/picture/preview",
                "url" to url
            )
        }

        /**
         * 长按弹出菜单
         */
        private fun onLongClick(message: MessageUIBean?, view: View): Boolean {
            // With no popup available the result is false, so the long press is not consumed.
            val popup = PopupManager.popup
            return popup?.showPopup(view, message) ?: false
        }
    }

    private val TAG = ImageMessageViewHolder::class.java.simpleName

    private var targetId: String = ""

    override fun setTargetId(targetId: String) {
        this.targetId = targetId
    }

    override fun bind(message: MessageUIBean?) {
        // 绑定公共头像布局
        MessageBinder.bindAvatarLayout(
            message,
            binding.timeBinding.root,
            binding.contentLayout
        )

        // 绑定时间
        MessageBinder.bindCommon(
            message,
            binding.avatarInclude.tvTime,
            binding.timeBinding.avatarImage
        )

        // 按 targetId 绑定附加视图
        MessageBinder.bindTargetVisibility(
            message,
            targetId,
            binding.avatarBinding.root,
            binding.avatarBinding.secondImage,
            binding.avatarBinding.firstImage
        )

        val imageUrl = message?.imageUrl
        LoggerFactory.getLogger().logDebug(TAG, "bindData :: imageUrl = $imageUrl")

        // A null or empty URL only sets the placeholder; no bitmap request, tag or click listener
        // is set in this branch.
        if (imageUrl.isNullOrEmpty()) {
            binding.avatarView.setImageResource(DrawableRes.imagePlaceholder)
        } else {
            // 根据URL判断是本地文件还是网络图片
            if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
                ImageLoader.loadUrlDrawable(
                    binding.avatarView,
                    imageUrl,
                    DrawableRes.imagePlaceholder,
                    cornerRadius = DensityUtils.dpToPx(10)
                )
            } else {
                val localFile = File(imageUrl)
                ImageLoader.loadFileDrawable(
                    binding.avatarView,
                    localFile,
                    DrawableRes.imagePlaceholder,
                    cornerRadius = DensityUtils.dpToPx(10)
                )
            }

            // 防止图片重用
            binding.avatarView.setTag(binding.avatarView.id, imageUrl)

            // 按比例加载 bitmap 并设置 ImageView 大小
            val width = DensityUtils.dpToPx(220)
            // Both sizes are converted to pixels once and passed to the request and to
            // onImageLoaded, so the ratio math uses the same box.
            val height = DensityUtils.dpToPx(300)
            ImageLoader.loadBitmapUrl(
                context = binding.root.getContext(),
                url = imageUrl,
                width = width,
                height = height,
                cornerRadius = DensityUtils.dpToPx(10),
                callback = { bitmap ->
                    onImageLoaded(binding, imageUrl, this@ImageMessageViewHolder,
                        width, height, bitmap)
                }
            )

            // 点击跳转预览
            binding.avatarView.setOnClickListener {
                openPreview(imageUrl)
            }
        }

        // 长按弹出菜单
        binding.avatarView.setOnLongClickListener { view ->
            onLongClick(message, view)
        }
    }
}
