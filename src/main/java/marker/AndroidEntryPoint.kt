package marker

/** Marks an activity whose dependencies come from the app's injection. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class AndroidEntryPoint
