/*
 * Generic first-in, first-out contract implemented by FaceTrackQueue and LordaNixQueue.
 */
package app.uikit.queue

interface PlayQueue<T> {

    /**
     * 从对列头部获取并移除一个特效Play
     * 队列为空时，返回null
     */
    fun poll(): T?

    /**
     * 新增一个特效到队列的尾部
     */
    fun offer(play: T)

    /**
     * 清除所有特效Play
     */
    fun clear()
}
