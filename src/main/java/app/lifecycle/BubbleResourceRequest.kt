/*
 * Sets up the bubble-resource request so its reply goes to BubbleResourceResponseHandler, which
 * starts caching the returned bubble list.
 */
package app.lifecycle

import request.RequestBuilder
import com.obrovan.core.common.bubble.MsgBubbleInfoData

internal object BubbleResourceRequest : (RequestBuilder<ArrayList<MsgBubbleInfoData>>) -> Unit {
    override fun invoke(request: RequestBuilder<ArrayList<MsgBubbleInfoData>>) {
        request.setCallback(BubbleResourceResponseHandler)
    }
}
