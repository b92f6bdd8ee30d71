/*
 * setListener takes one nullable ResponseListener whose four callbacks, unlike RequestListener's,
 * have no default bodies and must all be implemented.
 */
package app.tracking.request

import effect.element.EffectRes

interface ResponseTracker<T : EffectRes> {
    interface ResponseListener {
        fun onStart(res: EffectRes)
        fun onSuccess(res: EffectRes)
        fun onError(error: Throwable, res: EffectRes)
        fun onFinish(res: EffectRes)
    }

    fun setListener(listener: ResponseListener?)
    fun cancel()
}
