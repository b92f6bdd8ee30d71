/*
 * Roles a live-room participant can hold, each with an integer value.
 */
package app.live

enum class RoleType(val value: Int) {
    PRESENT(1),
    MIC_SPEAKER(1),
    AUDIENCE(2),
    ;
}
