package annotation.marker

/**
 * usage: 字段注解标记
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class FieldMarker
