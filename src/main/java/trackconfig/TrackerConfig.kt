package trackconfig

/** The app's event tracker: its project name in the analytics SDK. */
object TrackerConfig {
    const val project = "default"
}
