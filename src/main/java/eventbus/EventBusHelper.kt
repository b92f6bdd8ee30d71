/*
 * Wraps the default greenrobot EventBus with logging for posting, sticky events and subscriber
 * registration. The bus is looked up through the eventBus getter on each access.
 */
package eventbus

import org.greenrobot.eventbus.EventBus
import app.logging2.LoggerFacade

object EventBusHelper {
    val TAG = EventBusHelper::class.java.getSimpleName();
    /**事件发布*/
    @JvmStatic
    fun post(event: Any) {
        eventBus.post(event)
        // Logging follows the post, so it is written after subscribers called on the posting
        // thread have run.
        LoggerFacade.logInfo(TAG, "post :: event = $event")
    }

    /**事件发布*/
    @JvmStatic
    fun postSticky(event: Any) {
        eventBus.postSticky(event)
        LoggerFacade.logInfo(TAG, "post sticky:: event = $event")
    }

    /**注册订阅者*/
    @JvmStatic
    fun register(subscriber: Any?) {
        LoggerFacade.logInfo(TAG, "register :: subscriber = $subscriber")
        subscriber?.let {
            // Guarded because EventBus throws when an already registered subscriber registers
            // again, and null subscribers are logged but ignored.
            if (!eventBus.isRegistered(it)) {
                eventBus.register(subscriber)
            }
        }
    }

    /**移除粘性事件*/
    @JvmStatic
    fun removeStickyEvent(event: Any) {
        eventBus.removeStickyEvent(event)
        LoggerFacade.logInfo(TAG, "remove sticky :: event = $event")
    }

    /**解除订阅者*/
    @JvmStatic
    fun unregister(subscriber: Any?) {
        LoggerFacade.logInfo(TAG, "unregister :: subscriber = $subscriber")
        subscriber?.let {
            if (eventBus.isRegistered(subscriber)) {
                eventBus.unregister(subscriber)
            }
        }
    }

    val eventBus: EventBus
        get() = EventBus.getDefault()
}
