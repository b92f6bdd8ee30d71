// Stand-in for the SensorsData analytics SDK: a fragment or activity with this annotation records
// no page view ($AppViewScreen) when it is shown.
package com.sensorsdata.analytics.android.sdk

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SensorsDataIgnoreTrackAppViewScreen
