package walletevents

/** Posted on the event bus when the member's wallet changed, so a running game refreshes its balance. */
class WalletUpdateEvent
