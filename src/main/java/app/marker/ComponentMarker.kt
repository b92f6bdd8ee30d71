/*
 * Runtime-visible class annotation carrying an integer value that defaults to 0.
 */
package app.marker

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ComponentMarker(val value: Int = 0)
