package balance

/** Posted on the event bus after a purchase, so the screens that show the balance read it again. */
class BalanceRefreshEvent
