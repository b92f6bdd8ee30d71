/*
 * A map consumer whose invoke leaves the given map unchanged.
 */
package com.obrovan.core.rtc.service

object NoOpMapConsumer: (HashMap<String, Any>) -> Unit {
    override fun invoke(map: HashMap<String, Any>) {
        // NOP
    }
}
