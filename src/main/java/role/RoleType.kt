package role

/** The viewer's place in a live room, as the member card names it in its tracking scene. */
enum class RoleType {
    PRESENTER,
    GUEST,
    MIC_AUDIENCE,
    NONE
}
