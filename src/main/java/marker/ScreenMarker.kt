package marker

/** Marks an activity as a screen of the analytics' screen views. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ScreenMarker
