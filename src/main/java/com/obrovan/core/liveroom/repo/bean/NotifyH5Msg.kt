/*
 * A NotifyH5 control message carrying one nullable content string.
 */
package com.obrovan.core.liveroom.repo.bean

class NotifyH5Msg(val content: String?) : AbsControlMsg(Type.NotifyH5) {

}
