/*
 * A map consumer that leaves the given map unchanged when invoked.
 */
package com.obrovan.core.rtc.service

object EmptyApmTrackLambda: (HashMap<String, Any>) -> Unit {
    override fun invoke(map: HashMap<String, Any>) {
        // NOP
    }
}
