// Stand-in for the PayPal Magnes SDK (see a_2.kt): the source the device data is collected for.
package rC

enum class e_2 { PAYPAL }
