package event

/** Posted when the member accepts an Angel 7 room invite, before the room is opened. */
class RoomJoinedEvent
