/*
 * Converts a Member2 into an AvatarInfo for avatar display.
 */
package app.live.room

fun Member2.toAvatarInfo(): AvatarInfo {
    return AvatarInfo(nickname, avatar, id, hidden, gender, remark, level, age, svgaLevel,effectUrl, svgaName,decorate)
}
