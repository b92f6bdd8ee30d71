package app.model

/** Where an IM message was sent: one person, a team, a chat room, or none of those. */
enum class ChatSessionType { None, P2P, Team, ChatRoom }
