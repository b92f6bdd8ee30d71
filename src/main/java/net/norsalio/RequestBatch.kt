/*
 * Holds an ordered group of Request2 items to run together, plus completion callbacks, a numeric
 * id and an optional handler for callbacks. The batch is itself a mutable list: its AbstractList
 * overrides forward to a private ArrayList built in the constructor, and getRequests returns that
 * same list, so changes through either are shared. Entries and results are not stored here; each
 * request for them goes to Request2.entriesOf or Request2.resultOf with this batch.
 */
package net.norsalio

import android.os.Handler
import java.util.AbstractList
import java.util.concurrent.atomic.AtomicInteger

/**
 * 一组请求，用于批量执行。
 * 支持执行完毕后的回调处理。
 */
class RequestBatch : AbstractList<Request2> {

    companion object {
        /**
         * Shared by all batches and incremented atomically in both constructors, so ids run "1",
         * "2" and so on, without repeats across threads.
         */
        val BATCH_APPLICATION_ID_COUNTER: AtomicInteger = AtomicInteger()
    }

    private var callbacks: MutableList<BatchCallback> = ArrayList()
    private val batchId: String

    // 执行请求的等待时长
    private var timeout = 0

    /**
     * Always a new ArrayList, so later changes to the collection or array given to a constructor
     * do not reach the batch.
     */
    private var requests: MutableList<Request2>

    /**
     * 调用方设置的回调 handler
     */
    var callbackHandler: Handler? = null

    /**
     * 批次 tag
     */
    var tag: String? = null
        private set

    constructor(requests: Collection<Request2>) {
        this.requests = ArrayList<Request2>(requests)
        this.batchId = Integer.toString(BATCH_APPLICATION_ID_COUNTER.incrementAndGet())
    }

    constructor(vararg requests: Request2) {
        this.requests = ArrayList<Request2>(requests.asList())
        this.batchId = Integer.toString(BATCH_APPLICATION_ID_COUNTER.incrementAndGet())
    }

    /**
     * 获取批次 ID
     * @return String
     */
    fun getBatchId(): String {
        return this.batchId
    }

    /**
     * 返回超时（等待）时长
     * @return int
     */
    fun getTimeout(): Int {
        return this.timeout
    }

    fun getRequests(): MutableList<Request2> {
        // Returns the backing list, not a copy.
        return this.requests
    }

    fun addCallback(callback: BatchCallback) {
        // A callback already present, as judged by equals, is ignored, so each is registered once.
        if (!this.callbacks.contains(callback)) {
            this.callbacks.add(callback)
        }
    }

    fun getCallbacks(): MutableList<BatchCallback> {
        // Returns the live list, so callers can change it directly, bypassing the duplicate check
        // in addCallback.
        return this.callbacks
    }

    /**
     * 返回批次执行结果列表
     * @return List< [ BatchEntry ] >
     */
    fun getEntries(): MutableList<BatchEntry> {
        // Recomputed on every call through Request2.entriesOf; nothing is cached.
        return collectEntries()
    }

    fun collectEntries(): MutableList<BatchEntry> {
        val result: MutableList<BatchEntry> = Request2.entriesOf(
            this
        )
        return result
    }

    /**
     * 返回批次执行结果
     * @return BatchResult
     */
    fun getResult(): BatchResult {
        return collectResult()
    }

    fun collectResult(): BatchResult {
        return Request2.resultOf(this)
    }

    // 以下为覆写 AbstractList 的相关方法，您可忽视

    override val size: Int
        get() = this.requests.size

    override fun get(index: Int): Request2 {
        return requests[index]
    }

    override fun set(index: Int, element: Request2): Request2 {
        return this.requests.set(index, element)
    }

    /**
     * With set and removeAt, these overrides make the batch modifiable; without them AbstractList
     * throws UnsupportedOperationException.
     */
    override fun add(index: Int, element: Request2) {
        this.requests.add(index, element)
    }

    override fun add(element: Request2): Boolean {
        return this.requests.add(element)
    }

    override fun removeAt(index: Int): Request2 {
        return this.requests.removeAt(index)
    }

    override fun clear() {
        this.requests.clear()
    }


    /**
     * 带进度通知的批次回调
     */
    interface ProgressCallback : BatchCallback {
        /**
         * As a BatchCallback subtype, a ProgressCallback is registered through addCallback like
         * any other callback.
         */
        fun onProgress(requestBatch: RequestBatch, curComplete: Long, targetComplete: Long)
    }

    /**
     * Being a fun interface, it can be given to addCallback as a Kotlin lambda; its batch argument
     * is nullable.
     */
    fun interface BatchCallback {
        fun onComplete(requestBatch: RequestBatch?)
    }
}
