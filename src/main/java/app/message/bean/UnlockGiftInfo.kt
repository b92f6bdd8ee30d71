package app.message.bean

/** The gift that unlocks a 1v1 call: its id, name, icon and price, with the server's description. */
data class UnlockGiftInfo(val id: Int, val name: String, val icon: String, val price: Int, val desc: String?)
