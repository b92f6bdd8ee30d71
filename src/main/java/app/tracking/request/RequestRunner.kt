/*
 * Describes a queue of effect requests with one listener slot. Implementers supply setListener,
 * enqueue and cancelAll. The default methods build an EffectRequest from a receiver block and
 * queue it, and playEffect can first wrap ListenerConfig lambdas into a RequestListener.
 */
package app.tracking.request

import effect.element.EffectRequest
import effect.element.EffectRes

interface RequestRunner {
    /**
     * Every callback has an empty default body, so implementers override only the events they
     * need.
     */
    interface RequestListener {
        fun onStart(request: EffectRequest, res: EffectRes?) {}
        fun onSuccess(request: EffectRequest, res: EffectRes?) {}
        fun onError(error: Throwable, request: EffectRequest, res: EffectRes?) {}
        fun onFinish(request: EffectRequest, res: EffectRes?) {}
    }

    /**
     * Collects optional lambdas through the builder functions below; the properties can't be set
     * from outside, and any left unset stays null.
     */
    class ListenerConfig {
        var onStart: ((EffectRequest, EffectRes?) -> Unit)? = null
            private set
        var onSuccess: ((EffectRequest, EffectRes?) -> Unit)? = null
            private set
        var onError: ((Throwable, EffectRequest, EffectRes?) -> Unit)? = null
            private set
        var onFinish: ((EffectRequest, EffectRes?) -> Unit)? = null
            private set

        /**
         * Each call overwrites the stored lambda, so the last one given in the block wins.
         */
        fun onStart(init: (EffectRequest, EffectRes?) -> Unit) {
            onStart = init
        }

        fun onSuccess(init: (EffectRequest, EffectRes?) -> Unit) {
            onSuccess = init
        }

        fun onError(init: (Throwable, EffectRequest, EffectRes?) -> Unit) {
            onError = init
        }
    }

    fun setListener(listener: RequestListener?)
    fun enqueue(request: EffectRequest)
    fun cancelAll()

    /** The names the effect views' callers give cancelAll. */
    fun stopEffect() = cancelAll()
    fun clearEffect() = cancelAll()
    fun stop() = cancelAll()

    /**
     * 构建请求并加入队列
     */
    fun enqueueWith(init: EffectRequest.() -> Unit) {
        // The block runs on a fresh EffectRequest, so each call queues a distinct request object.
        val req = EffectRequest().apply(init)
        enqueue(req)
    }

    /** Plays the effect the block describes (the form callers give with one trailing block). */
    fun playEffect(request: EffectRequest.() -> Unit) = enqueueWith(request)
    fun execute(request: EffectRequest.() -> Unit) = enqueueWith(request)

    fun playEffect(
        request: EffectRequest.() -> Unit,
        listenerInit: (ListenerConfig.() -> Unit)? = null
    ) {
        val req = EffectRequest().apply(request)

        // 如果提供了监听器配置，设置监听器
        listenerInit?.let { init ->
            setListener(ListenerConfig().apply(init).let { config ->
                object : RequestListener {
                    // The safe call makes each event do nothing when its lambda was not set.
                    override fun onStart(request: EffectRequest, res: EffectRes?) {
                        config.onStart?.invoke(request, res)
                    }

                    override fun onSuccess(request: EffectRequest, res: EffectRes?) {
                        config.onSuccess?.invoke(request, res)
                    }

                    override fun onError(error: Throwable, request: EffectRequest, res: EffectRes?) {
                        config.onError?.invoke(error, request, res)
                    }

                    override fun onFinish(request: EffectRequest, res: EffectRes?) {
                        config.onFinish?.invoke(request, res)
                    }
                }
            })
        }
        // Any new listener is set before this line runs, so it is in place when the request is
        // queued; a null listenerInit leaves the current listener as it was.
        enqueue(req)
    }
}
