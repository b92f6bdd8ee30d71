/*
 * Lists system mix messages whose encrypted content is decrypted and parsed into a SystemMixDecry
 * at bind time. Items with msgType "SystemTemplateText" use the text holder and show the parsed
 * content as link text. All others use the image holder and treat that content as an image URL.
 * setupImage tags the ImageView with its URL before the async load, and applyLoadedBitmap checks
 * that tag when the bitmap arrives, so a holder recycled for another item keeps its newer image.
 * Loaded bitmaps are sized to fit the bounds from setupImage while keeping their aspect ratio.
 */
package app.chat.ui

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import res.DrawableRes
import webview.config.LoggerFactory
import app.binding4.EmojiOnlyBinding
import app.binding4.ImageOnlyBinding
import crypto.MsgCrypto as Decryptor
import app.image.ImageLoader
import router.Router
import app.text.StringUtils
import app.util.DensityKt
import util.DensityUtils as Dp
import json.JsonParser
import chat.message.bind.MessageBinder
import com.obrovan.data.message.bean.SystemMix
import com.obrovan.data.message.bean.SystemMixDecry

class SystemMixAdapter(
    private val mixMsgs: List<SystemMix>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TAG: String = SystemMixAdapter::class.java.simpleName

    override fun getItemCount(): Int {
        return mixMsgs.size
    }

    /**
     * Loads the image into bounds worked out from the screen and opens the preview for linkUrl on
     * tap. The click listener is set again on each bind.
     */
    private fun setupImage(
        ivImage: ImageView,
        imageUrl: String?,
        linkUrl: String?,
    ) {
        // Tag the view with its URL so that a late callback for a recycled view is ignored
        ivImage.setTag(ivImage.id, imageUrl)
        // The width bound is the screen width less two dpToPx(56) and two dpToPx(10) amounts. When
        // screenWidth is not positive, it falls back to dpToPx(228). The height bound comes from
        // intDpToPx(300).
        val maxWidth = if (DensityKt.screenWidth > 0) (DensityKt.screenWidth - Dp.dpToPx(56) * 2 - Dp.dpToPx(10) * 2) else Dp.dpToPx(228)
        val maxHeight = Dp.intDpToPx(300)
        val imageView = ivImage
        ImageLoader.loadBitmapUrl(
            imageView.context,
            imageUrl,
            maxWidth,
            maxHeight,
        ) { bitmap ->
            applyLoadedBitmap(
                ivImage = imageView,
                imageUrl = imageUrl,
                adapter = this,
                maxWidth = maxWidth,
                maxHeight = maxHeight,
                bitmap = bitmap,
            )
        }
        ivImage.setOnClickListener {
            openPreview(linkUrl)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only the exact string "SystemTemplateText" selects view type 0 (text); any other value,
        // null included, selects 1 (image).
        return if (mixMsgs[position].msgType != "SystemTemplateText") 1 else 0
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // Null content is decrypted as an empty string, and a null decrypt result becomes empty
        // too. If the parse yields null, the branches below show empty text or the placeholder
        // image.
        val encryContent = Decryptor.decrypt(mixMsgs[position].content ?: "").orEmpty()
        val decryContent = JsonParser.fromJson(encryContent, SystemMixDecry::class.java)
        LoggerFactory.getLogger().d(TAG, "decryContent = $encryContent")
        when (holder) {
            is TextMessageHolder -> {
                MessageBinder.bindLinkText(holder.binding.primaryText, decryContent?.content ?: "")
            }

            is ImageMessageHolder -> {
                val contentImgUrl = decryContent?.content
                // A null or blank URL shows the placeholder and skips loading.
                if (StringUtils.isBlankOrNull(contentImgUrl)) {
                    holder.binding.coverImage.setImageResource(DrawableRes.imagePlaceholder)
                } else {
                    // The same URL serves both as the image to load and as the link to preview.
                    setupImage(holder.binding.coverImage, contentImgUrl, contentImgUrl)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            TextMessageHolder(EmojiOnlyBinding.inflate(inflater, parent, false))
        } else {
            ImageMessageHolder(ImageOnlyBinding.inflate(inflater, parent, false))
        }
    }

    private class TextMessageHolder(val binding: EmojiOnlyBinding) : RecyclerView.ViewHolder(binding.root)
    private class ImageMessageHolder(val binding: ImageOnlyBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {

        /**
         * Runs when the bitmap load finishes. The adapter is passed only for its TAG in the log
         * line.
         */
        fun applyLoadedBitmap(
            ivImage: ImageView,
            imageUrl: String?,
            adapter: SystemMixAdapter,
            maxWidth: Int,
            maxHeight: Int,
            bitmap: Bitmap?,
        ) {
            // A missing or non-String tag reads as null, so it matches only a null imageUrl.
            val now = if (ivImage.getTag(ivImage.id) is String) ivImage.getTag(ivImage.id) as String else null
            if (now != imageUrl) {
                LoggerFactory.getLogger().d(
                    adapter.TAG,
                    "error.... setImage :: image_url = $imageUrl,tag = $now"
                )
                return
            }
            // A null bitmap leaves the view as it is. Otherwise the longer side fills its bound.
            // With bounds 600x900, an 800x400 bitmap becomes 600 wide and 400*600/800 = 300 high,
            // and a 300x600 bitmap becomes 300/600*900 = 450 wide and 900 high. Square bitmaps
            // take the landscape branch.
            bitmap?.let {
                val width = maxWidth
                val height = maxHeight
                val bitmapWidth = it.width
                val bitmapHeight = it.height
                val scaleWidth: Int = when {
                    bitmapWidth >= bitmapHeight -> {
                        width
                    }
                    else -> {
                        (bitmapWidth * 1.0f / bitmapHeight * height).toInt()
                    }
                }
                val scaleHeight: Int = when {
                    bitmapWidth >= bitmapHeight -> {
                        (bitmapHeight * width * 1.0f / bitmapWidth).toInt()
                    }
                    else -> {
                        height
                    }
                }
                ivImage.setImageBitmap(it)
                // Assigning layoutParams back makes the view lay out again at the computed size.
                ivImage.layoutParams = ivImage.layoutParams.apply {
                    this.width = scaleWidth
                    this.height = scaleHeight
                }
            }
        }

        /**
         * Opens the picture preview route with the URL, which may be null, as its "url" argument.
         */
        fun openPreview(url: String?) {
            Router.navigate("/picture/preview", "url" to url)
        }
    }
}
