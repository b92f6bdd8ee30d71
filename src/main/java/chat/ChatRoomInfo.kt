package chat

/** A chat room the client has entered, and the account it is in there as. */
data class ChatRoomInfo(val roomId: String, val account: String)
