// Stand-in for the PayPal Magnes SDK (device data for PayPal's risk checks; no registry serves it),
// under the obfuscated names the app calls (rC.*): the environments a setup picks.
package rC

enum class a_2 { SANDBOX, LIVE }
