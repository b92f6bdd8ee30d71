package marker

/**
 * Marks a class as a page (an activity); runtime retention keeps it readable by reflection.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class PageMarker
