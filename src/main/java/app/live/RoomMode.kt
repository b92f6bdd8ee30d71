/*
 * Three room modes; the constants carry no data beyond name and ordinal.
 */
package app.live

enum class RoomMode {
    MODE_3_ROOM,
    MODE_7_ROOM,
    MODE_CALL;
}
