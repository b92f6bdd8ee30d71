package imstate

import app.im.ImBusRegistry
import app.im2.NimImService
import app.model.ImChannelType

/** Whether the NIM login is in force: strict asks for LOGINED, else LOGINING counts too. */
object ImStateChecker {
    fun isValid(strict: Boolean): Boolean =
        (ImBusRegistry.get(ImChannelType.NIM) as? NimImService)?.isLoggedIn(strict) ?: false
}
