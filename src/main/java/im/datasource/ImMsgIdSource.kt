package im.datasource

import com.obrovan.data.message.bean.im.IMMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

/**
 * The ids of the chat messages pushed over the IM, read from the IM's message source; a control
 * command without an id gets the current time as id. The IM source is started by its owner.
 */
class ImMsgIdSource(private val source: MsgSource) : MsgIdSource {
    override fun getMsgIds(): Flow<String> = source.flow().filterIsInstance<IMMessage>().map {
        if (it.msgId.isEmpty() && (it.msgType == "ControlCommandMsg" || it.msgType == "ControlCommandChat"))
            System.currentTimeMillis().toString() else it.msgId
    }

    override fun initialize() {}

    override fun release() {}
}
