/*
 * Collapses repeated gift chat messages with the same sender, receiver and gift id into one listed
 * entry whose count grows while its countdown keeps restarting. Each call either adds onto the
 * listed message or lists the new one, then cancels and reposts that key's single task on the
 * handler. When a task runs, it passes the listed message to the latest callback and clears it
 * from giftList and pendingRunnables, so a later match starts anew.
 */
package app.chat.medal

import android.os.Handler
import com.obrovan.core.liveroom.repo.bean.GiftChatRoomMsg
import livebase.LiveBaseLog

/**
 * 折叠相同的礼物消息
 * 相同送礼人、收礼人、礼物的消息在倒计时内到达则累加数量（连击）
 * 倒计时结束后回调展示，并移出礼物列表
 * 礼物列表：
 *      1.列表中已经存在该礼物                                     combine  累加数量，重新倒计时
 *      2.列表中不存在该礼物                                       加入列表，开始倒计时
 */
class GiftMsgFolder {

    val tag = "FoldGiftMsgUtil"

    private var pendingRunnables: HashMap<String, Runnable?> = hashMapOf()

    var giftList = arrayListOf<GiftChatRoomMsg>()

    var onMerged: ((GiftChatRoomMsg) -> Unit)? = null

    /**
     * Created without a Looper argument, so tasks run on the looper of the thread that built this
     * object.
     */
    var handler: Handler = Handler()

    /**
     * 相同礼物 （条件：sendId && receiveId && itemId）
     * 倒计时内到达则合并：更新数量（数量缺失时按 1 计）
     **/
    fun mergeGift(
        giftChatRoomMsg: GiftChatRoomMsg,
        mergeCallback: ((GiftChatRoomMsg) -> Unit)?
    ) {
        // Overwritten on every call, so whichever callback came last is the one every pending task
        // later invokes.
        onMerged = mergeCallback

        val giftCurrentMsg = giftList.find {
            isSameGift(it, giftChatRoomMsg)
        }

        if (giftCurrentMsg != null) {// 1:queue exist 展示更新,倒计时
            giftCurrentMsg.gift?.let {
                // Listed count plus the incoming count, with 1 for a missing incoming count:
                // listed 3 and incoming 2 gives 5; a listed count of null gives 1.
                it.count = giftCurrentMsg.gift?.count?.plus(giftChatRoomMsg?.gift?.count ?: 1) ?: 1
            }
            //开始倒计时
            delayGiftMsg(giftChatRoomMsg)
        } else {               // 2.queue not exist 展示新增,倒计时,加入 list
            LiveBaseLog.logger.i(tag, "queue not exist  test ::  giftList size = ${giftList.size}")
            giftList.add(giftChatRoomMsg)
            //开始倒计时
            delayGiftMsg(giftChatRoomMsg)
        }
    }

    private inner class DelayedFoldTask(val gift: GiftChatRoomMsg) : Runnable {
        override fun run() {
            if (giftList.contains(gift)) {
                onMerged?.invoke(gift)
                giftList.remove(gift)
                pendingRunnables[buildKey(gift)] = null
            }
        }
    }

    fun isSameGift(msg: GiftChatRoomMsg, msg1: GiftChatRoomMsg): Boolean {
        return msg.member?.id == msg1.member?.id &&
                msg.target?.id == msg1.target?.id &&
                msg.gift?.id == msg1.gift?.id
    }

    private fun delayGiftMsg(msg: GiftChatRoomMsg) {
        //合并礼物处理-开始
        if(pendingRunnables[buildKey(msg)] == null){  // 之前不存在定时器
            pendingRunnables[buildKey(msg)] = DelayedFoldTask(msg)  // 创建一个 延时任务
            LiveBaseLog.logger.i(tag, "delayGiftMsg ::  before not exist  runnable = ${pendingRunnables[buildKey(msg)]}")
        }else{// 已经存在定时器
            LiveBaseLog.logger.i(tag, "delayGiftMsg ::  before exist      runnable = ${pendingRunnables[buildKey(msg)]}")
            // When the key already has a task, that same task, still holding the first listed
            // message, is cancelled here and reposted below, restarting its countdown.
            pendingRunnables[buildKey(msg)]?.let { handler.removeCallbacks(it) } // 移除已存在的定时器
        }
        val gift = msg.gift ?: return
        val delayTime = when {
            gift.gift_type == 4 -> 0L
            // 指定的几种礼物倒计时 7 秒
            gift.id in listOf(8, 21, 49, 87, 88, 89) -> 7000L
            // Checked in order, so the id list outranks price: a listed id waits 7000 ms;
            // otherwise price 150 waits 2600 ms and price 300 waits 5000 ms.
            gift.price <= 199 -> 2600L
            else -> 5000L
        }
        pendingRunnables[buildKey(msg)]?.let { handler.postDelayed(it, delayTime) }
        //合并礼物处理-结束
    }

    //聊天室礼物 根据 sendId（送礼人）， receiveId（收礼人）， itemId（礼物id）构建key
    private fun buildKey(msg: GiftChatRoomMsg): String {
        return "${msg.member?.id}_${msg.target?.id}_${msg.gift?.id}"
    }
}
