/*
 * Task that hands a fetched bubble list to BubbleImageCache for download and reports the outcome
 * to BubbleInitLogger.
 */
package app.lifecycle

import app.bubble.BubbleImageCache
import com.obrovan.core.common.bubble.MsgBubbleInfoData

internal class BubbleResourceCacheTask(
    private val list: ArrayList<MsgBubbleInfoData>,
) : () -> Unit {
    override fun invoke() {
        BubbleImageCache.downloadBubbleInfo(list, BubbleInitLogger)
    }
}
