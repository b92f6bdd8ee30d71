package account2

import app.logging2.LoggerFacade
import app.session.LoginSession
import app.text.StringUtils
import com.obrovan.core.account.bean.Credential

object AccountFacade {
  private val TAG = AccountFacade::class.java.simpleName
  val logger = LoggerFacade.createLogger("core-account")
  val accountStore = LoginSession()

  /**
   * uid and token are read from accountStore on every access and never cached here; being logged
   * in needs both to be non-empty.
   */
  val uid: String
    get() = accountStore.getUserId()

  val userId: String
    get() = uid

  /** The same uid, in the call form most callers use. */
  @JvmName("currentUid") fun getUid(): String = uid

  val token: String
    get() = accountStore.getUserToken()

  /** The signed-in member's id, as the callers that compare member ids with it read it. */
  @JvmName("memberId")
  fun getToken(): String = uid

  /** The signed-in member's id. */
  fun getMemberId(): String = uid

  /** The signed-in member's id, as the banned check asks for it. */
  fun getLoginUid(): String = uid

  /** Whether the member is held banned; the banned check sets it as it asks the server. */
  var isBanned: Boolean = false
    private set

  fun setBanned(banned: Boolean) {
    isBanned = banned
  }

  /**
   * 判断用户是否登录
   */
  val isLoggedIn: Boolean
    get() = !StringUtils.isEmpty(uid) && !StringUtils.isEmpty(token)

  /** The same check, in the call form the app's start tasks use. */
  @JvmName("checkLoggedIn") fun isLoggedIn(): Boolean = isLoggedIn

  fun login(credential: Credential, force: Boolean): Boolean {
    logger.v(TAG, "login :: credential = $credential")
    return accountStore.login(credential, force)
  }

  fun logout(silence: Boolean = false) {
    logger.v(TAG, "logout :: silence = $silence")
    accountStore.logout(silence)
  }

  /** Clears the signed-in account, as after it was deleted. */
  fun reset(silence: Boolean) = logout(silence)

  /**
   * 刷新用户标识
   * @param uid String
   */
  fun updateUid(uid: String) {
    // Only forwards the new uid to accountStore; this object keeps no copy of it.
    accountStore.notifyUidChanged(uid)
  }
}
