package marker

/** Marks an activity class for the router's page registry; value is the page's flags (none by default). */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityMarker(val value: Int = 0)
