package bootstrap

import account2.AccountFacade
import android.content.Context

/** At login: the account facade takes the member's uid. */
object AccountFacadeInit {
    fun setup(context: Context, uid: String) = AccountFacade.updateUid(uid)
}
