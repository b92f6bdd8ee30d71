/*
 * Wraps RelationApi calls for relation lookups, follow and unfollow, request handling and friend
 * actions, and turns each reply into a small result object or a Boolean. Most methods log, launch
 * on Dispatchers.IO inside one shared scope, run the call with a blocking execute(), map the
 * response, then switch to Dispatchers.Main to invoke the callback. getFriendInfo is the
 * exception: it suspends and returns its result instead. release() cancels the shared scope, so
 * any request launched afterwards never runs and its callback is never invoked.
 */
package friend.remote

import ND.c_2
import api.RelationApi
import app.event2.FollowRefreshEvent
import app.swipe.action.FollowRelation as FriendType
import app.swipe.action.RelationType
import app.text.StringUtils
import com.cynovo.ixradex.data.relation.bean.LiveAddFriendBean
import com.obrovan.core.common.bean.ExtBean
import friend.live.FollowBean
import friend.live.RelationBean2
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LoggerProvider

class RelationServiceImp(private val api: RelationApi) : FriendApi {
    private val tag = RelationServiceImp::class.java.simpleName

    /**
     * SupervisorJob keeps one failing child, such as an execute() that throws, from cancelling the
     * scope or other requests in flight. In that case the failed request's callback is not
     * invoked. No dispatcher is set here, so every launch names Dispatchers.IO itself.
     */
    private val scope =
        CoroutineScope(SupervisorJob() + CoroutineName("relation-data"))

    override fun loadRelation(targetId: String, callback: (RelationBean2?) -> Unit) {
        LoggerProvider.get().d(tag, "getRelation :: $targetId")
        scope.launch(Dispatchers.IO) {
            val response = api.getRelation(targetId).execute()
            // A null or unsuccessful response gives the callback null. A successful response whose
            // data is null still yields a bean, with relation type NONE and sayHello 0.
            val result = if (response != null && response.isSuccessful) {
                val data = response.data
                // When fromValue returns null for the string, including the empty string used for
                // missing data, the relation type falls back to NONE.
                val relationType = RelationType.fromValue(data?.relation_type ?: "") ?: RelationType.NONE
                val sayHello = data?.say_hello ?: 0
                // Unlike relationType, no default is applied here, so the bean holds whatever
                // fromValue returns.
                val friendType = FriendType.fromValue(data?.friend_type ?: "")
                RelationBean2(relationType, sayHello, friendType)
            } else {
                null
            }
            LoggerProvider.get().d(tag, "getRelation :: $targetId :: $result")
            // The result is delivered on the main thread. If release() has already cancelled the
            // scope, this step does not run.
            withContext(Dispatchers.Main) { callback(result) }
        }
    }

    /**
     * Uses the same mapping as loadRelation, but the blocking execute() runs on whatever
     * dispatcher the caller is using. This method does not switch to IO itself.
     */
    override suspend fun getFriendInfo(targetId: String): RelationBean2? {
        LoggerProvider.get().d(tag, "getRelation :: $targetId")
        val response = api.getRelation(targetId).execute()
        val result = if (response != null && response.isSuccessful) {
            val data = response.data
            val relationType = RelationType.fromValue(data?.relation_type ?: "") ?: RelationType.NONE
            val sayHello = data?.say_hello ?: 0
            val friendType = FriendType.fromValue(data?.friend_type ?: "")
            RelationBean2(relationType, sayHello, friendType)
        } else {
            null
        }
        LoggerProvider.get().d(tag, "getRelation :: $targetId :: $result")
        return result
    }

    override fun follow(
        targetId: String,
        source: String,
        mode: Int,
        roomId: String,
        liveId: String,
        hostId: String?,
        extParams: ExtBean?,
        callback: (FollowBean?) -> Unit
    ) {
        LoggerProvider.get()
            .d(
                tag,
                "follow :: targetId = $targetId, source = $source, mode = $mode, roomId = $roomId, liveId = $liveId, hostId = $hostId, extBean = $extParams"
            )
        scope.launch(Dispatchers.IO) {
            // A null ExtBean is sent as an empty map, so the API always receives a map.
            val extParamsMap = extParams?.toMap() ?: mapOf()
            val response = api.follow(
                targetId,
                source,
                mode,
                roomId,
                liveId,
                hostId,
                extParamsMap
            ).execute()
            val result = if (response != null && response.isSuccessful) {
                val relationType =
                    RelationType.fromValue(response.data?.relation_type ?: "") ?: RelationType.NONE
                // publish the new relation type for targetId
                c_2.c().l(FollowRefreshEvent(targetId, relationType))
                FollowBean(relationType)
            } else {
                null
            }
            LoggerProvider.get().d(tag, "follow :: result = $result")
            withContext(Dispatchers.Main) { callback(result) }
        }
    }

    override fun unFollow(
        targetId: String,
        source: String,
        mode: Int,
        roomId: String,
        liveId: String,
        hostId: String?,
        callback: (FollowBean?) -> Unit
    ) {
        LoggerProvider.get()
            .d(
                tag,
                "unFollow :: targetId = $targetId, source = $source, mode = $mode, roomId = $roomId, liveId = $liveId, hostId = $hostId"
            )
        scope.launch(Dispatchers.IO) {
            // Takes no extra parameters, unlike follow. Success handling and event publishing are
            // the same as in follow.
            val response = api.unFollow(targetId, source, mode, roomId, liveId, hostId)
                .execute()
            val result = if (response != null && response.isSuccessful) {
                val relationType =
                    RelationType.fromValue(response.data?.relation_type ?: "") ?: RelationType.NONE
                // publish the new relation type for targetId
                c_2.c().l(FollowRefreshEvent(targetId, relationType))
                FollowBean(relationType)
            } else {
                null
            }
            LoggerProvider.get().d(tag, "unFollow :: result = $result")
            withContext(Dispatchers.Main) { callback(result) }
        }
    }

    override fun rejectRequest(
        targetId: String,
        roomId: Long,
        liveId: Long,
        mode: Int,
        chatId: String,
        callback: (Boolean) -> Unit
    ) {
        LoggerProvider.get().d(tag, "block :: ")
        scope.launch(Dispatchers.IO) {
            // A null response or an unsuccessful one both become false. This method and
            // cancelRequest call the same endpoint and differ only in the second argument, 0 here
            // and 1 there.
            val success = api.blockRelation(
                targetId,
                0,
                roomId,
                liveId,
                mode,
                chatId
            ).execute()?.isSuccessful ?: false
            LoggerProvider.get().d(tag, "block :: result = $success")
            withContext(Dispatchers.Main) { callback(success) }
        }
    }

    override fun cancelRequest(
        targetId: String,
        roomId: Long,
        liveId: Long,
        mode: Int,
        chatId: String,
        callback: (Boolean) -> Unit
    ) {
        LoggerProvider.get().d(tag, "unBlock :: ")
        scope.launch(Dispatchers.IO) {
            // Same request as rejectRequest except for the second argument, 1 here.
            val success = api.blockRelation(
                targetId,
                1,
                roomId,
                liveId,
                mode,
                chatId
            ).execute()?.isSuccessful ?: false
            LoggerProvider.get().d(tag, "unBlock :: result = $success")
            withContext(Dispatchers.Main) { callback(success) }
        }
    }

    override fun doFriend(
        targetId: String,
        relationDeal: Int,
        roomId: Long,
        liveId: Long,
        mode: Int,
        chatId: String?,
        source: String?,
        listener: ((LiveAddFriendBean?, Boolean) -> Unit)?
    ) {
        LoggerProvider.get().d(
            tag,
            "doFriend :: targetId = $targetId, roomId = $roomId, liveId = $liveId, mode = $mode, chatId = $chatId, source = $source"
        )
        // A blank or null targetId returns at once, on the calling thread rather than Main, with
        // (null, false), and no request is made.
        if (StringUtils.isBlankOrNull(targetId)) {
            listener?.invoke(null, false)
            return
        }

        scope.launch(Dispatchers.IO) {
            val result = api.doFriend(
                targetId,
                relationDeal,
                roomId,
                liveId,
                mode,
                chatId,
                source
            ).execute()
            // Data is read regardless of success, so the listener can receive non-null data
            // together with false.
            val data = result?.data
            LoggerProvider.get().d(tag, "doFriend :: result is null = ${data == null}")
            // The success flag is derived independently of data: a null response gives false.
            val success = result?.isSuccessful ?: false
            withContext(Dispatchers.Main) { listener?.invoke(data, success) }
        }
    }

    override fun release() {
        LoggerProvider.get().v(tag, "release :: relationScope.cancel")
        // Any exception from cancelling is caught and logged, so release() does not throw to its
        // caller.
        try {
            scope.cancel("released")
        } catch (e: Exception) {
            e.printStackTrace()
            LoggerProvider.get().d(tag, "release :: e = ${e.message}")
        }
    }
}
