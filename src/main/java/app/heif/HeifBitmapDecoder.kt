/*
 * Glide decoder that turns an encoded byte buffer into an ARGB_8888 Bitmap through the HeifNative
 * library. Glide calls handles to choose this decoder and then calls decode. Each call converts
 * the buffer to a byte array and passes the array and its length to native code.
 */
package app.heif

import android.graphics.Bitmap
import com.aliyun.libheif.HeifInfo
import com.aliyun.libheif.HeifNative
import com.aliyun.libheif.HeifSize
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.util.ByteBufferUtil
import com.bumptech.glide.util.Preconditions
import java.nio.ByteBuffer

class HeifBitmapDecoder(bitmapPool: BitmapPool) : ResourceDecoder<ByteBuffer, Bitmap> {
    @JvmField
    val bitmapPool: BitmapPool = Preconditions.checkNotNull(bitmapPool)

    override fun decode(
        source: ByteBuffer,
        width: Int,
        height: Int,
        options: Options,
    ): Resource<Bitmap>? {
        val bytes = ByteBufferUtil.toBytes(source)
        val info = HeifInfo()
        HeifNative.a(info, bytes.size, bytes)
        // Only the first size entry is used, and the requested width and height are ignored.
        val heifSize: HeifSize = info.a()[0]
        // ARGB_8888 needs 4 bytes per pixel, so a 1000x800 image takes 3,200,000 bytes.
        val bitmap = Bitmap.createBitmap(heifSize.b(), heifSize.a(), Bitmap.Config.ARGB_8888)
        HeifNative.c(bytes.size.toLong(), bytes, bitmap)
        return BitmapResource.obtain(bitmap, bitmapPool)
    }

    override fun handles(
        source: ByteBuffer,
        options: Options,
    ): Boolean {
        val bytes = ByteBufferUtil.toBytes(source)
        return HeifNative.b(bytes.size, bytes)
    }
}
