package app.lifecycle

/** The SVGA player's settings: a debuggable build logs its animations. */
internal object SvgaConfigInitializer {
    val debug: Boolean get() = !AppConfig.isPublish

    override fun toString() = "SvgaConfig(debug=$debug)"
}
