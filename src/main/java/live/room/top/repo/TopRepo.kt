package live.room.top.repo

/** The top bar's data source; the top bar's view model reads its member count from the room's control messages. */
interface TopRepo
