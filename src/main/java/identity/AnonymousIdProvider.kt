package identity

/** The analytics' anonymous id of this install, looked up through service.AlsService. */
interface AnonymousIdProvider {
    val anonymousId: String?
}
