package effect.element

/** The kind of file an effect plays; typeName is how resource lists name it. */
enum class EffectFormat(val typeName: String) {
    IMAGE("image"),
    MP4("mp4"),
    SVGA("svga"),
    YYEVA("yyeva"),
    COMPOSE("compose")
}
