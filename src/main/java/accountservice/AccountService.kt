package accountservice

/** A module's account side, found through ServiceRegistry; it drops its session on logout. */
interface AccountService {
    fun logout()
}
