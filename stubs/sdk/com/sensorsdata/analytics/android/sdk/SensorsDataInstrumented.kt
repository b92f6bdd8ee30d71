// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android, not served by the
// registry): marks a method that the SDK's build plugin has instrumented for click tracking.
package com.sensorsdata.analytics.android.sdk

@Retention(AnnotationRetention.BINARY)
annotation class SensorsDataInstrumented
