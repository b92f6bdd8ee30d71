package faceevent

/** The face check for a cash-out passed; funName is the page's script function to call back. */
data class CashOutAuthEvent(val funName: String?)
