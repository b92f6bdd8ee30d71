package payservice

import app.pay.callback.EmailCallback

/** A module that reports an account e-mail through a registered callback. */
interface CallbackPayModule : PayService {
    fun registerCallback(callback: EmailCallback)
}
