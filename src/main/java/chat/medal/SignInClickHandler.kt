/*
 * Click handler that ignores its argument and passes a new EventSignIn to c_2.c().l.
 */
package chat.medal

import app.event.EventSignIn
import ND.c_2

val SignInClickHandler: (Any) -> Unit
    get() = {
        c_2.c().l(EventSignIn())
    }
