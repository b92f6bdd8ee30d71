/*
 * Copies a video frame into a reused NV12 byte array, converting the frame to I420 first when it
 * holds another format. The direct buffer and the array persist between calls. When their size
 * does not match the frame, a call reallocates both and returns an empty array, so data comes only
 * from the next call of that size. Each filled result is the same array, overwritten by the next
 * call.
 */
package video

import rtclog.RtcLog
import io.agora.base.VideoFrame
import io.agora.base.internal.video.YuvHelper
import java.nio.ByteBuffer

class Nv12Converter {

    val logTag = Nv12Converter::class.java.simpleName

    var nv12Buffer: ByteBuffer? = null
    var nv12Bytes: ByteArray? = null

    fun convertToNv12(videoFrame: VideoFrame): ByteArray {
        val buffer = videoFrame.buffer
        val width = buffer.width
        val height = buffer.height
        // The 0.5 rounds an odd product up: 640×480 gives 460800, while 3×3 gives 13.5 + 0.5,
        // truncated to 14.
        val needSize = (width * height * 3.0f / 2.0f + 0.5f).toInt()
        if (nv12Buffer != null && nv12Buffer?.capacity() == needSize
            && nv12Bytes != null && nv12Bytes?.size == needSize
        ) {
            nv12Buffer?.let { buffer2 ->
                val i420Buffer = if (buffer is VideoFrame.I420Buffer) buffer else buffer.toI420()
                RtcLog.logger.logTrace(
                    logTag, ("getNv21Buffer :: ySize = " + i420Buffer.dataY.remaining()
                            + ", uSize = " + i420Buffer.dataU.remaining() + ", vSize = "
                            + i420Buffer.dataV.remaining() + ", yStride = " + i420Buffer.strideY
                            + ", uStride = " + i420Buffer.strideU + ", vStride = "
                            + i420Buffer.strideV)
                )
                YuvHelper.I420ToNV12(
                    i420Buffer.dataY, i420Buffer.strideY,
                    i420Buffer.dataV, i420Buffer.strideV,
                    i420Buffer.dataU, i420Buffer.strideU,
                    buffer2, width, height
                )
                //position = 0, do not use flip
                buffer2.position(0)
                // Fills the whole array, since the buffer and the array both hold needSize bytes.
                buffer2.get(nv12Bytes!!)
                if (buffer !is VideoFrame.I420Buffer) {
                    i420Buffer.release()
                }
                return nv12Bytes!!
            }
        } else {
            nv12Buffer?.run {
                clear()
            }
            nv12Buffer = ByteBuffer.allocateDirect(needSize)
            nv12Bytes = ByteArray(needSize)
        }
        // Reached only after reallocation, so this frame yields no data.
        return ByteArray(0)
    }
}
