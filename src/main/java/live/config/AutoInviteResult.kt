package live.config

/** Results of a seat's auto-invite switch, as the relation guest seat's view model emits them. */
object AutoInviteResult {
    const val SUCCESS = 0
}
