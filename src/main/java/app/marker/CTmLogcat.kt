package app.marker

/**
 * Marks a class whose log lines are kept; runtime retention keeps it readable by reflection.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class CTmLogcat
