/*
 * Handles the bubble-resource reply. It keeps the data only when it is a non-empty bubble list,
 * then wraps it in a BubbleResourceCacheTask and hands it to TaskRunner.
 */
package app.lifecycle

import com.obrovan.base.network.legacy.bean.ResponseWrapper as ResponseBaseBean
import com.obrovan.core.common.bubble.MsgBubbleInfoData
import tasks.TaskRunner
import retrofit2.Call as ApiCall

internal object BubbleResourceResponseHandler : (ApiCall<ResponseBaseBean<ArrayList<MsgBubbleInfoData>>>, Any?) -> Unit {
    override fun invoke(
        call: ApiCall<ResponseBaseBean<ArrayList<MsgBubbleInfoData>>>,
        data: Any?
    ) {
        // Every outcome arrives here; only a list (the answer's data) is cached.
        @Suppress("UNCHECKED_CAST")
        val list = data as? ArrayList<MsgBubbleInfoData>
        // Null, a non-list value and an empty list all return here, so no task is queued. The as?
        // cast tests only for ArrayList, because element types are erased at runtime.
        if (list == null || list.isEmpty()) {
            return
        }
        TaskRunner.execute(BubbleResourceCacheTask(list))
    }
}
