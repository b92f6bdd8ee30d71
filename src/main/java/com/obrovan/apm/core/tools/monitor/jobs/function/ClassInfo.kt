/*
 * A serializable pair of one class name and the `FunctionInfo` records added to it, kept in call
 * order.
 */
package com.obrovan.apm.core.tools.monitor.jobs.function

import java.io.Serializable
import java.util.LinkedList

class ClassInfo(var clsName: String) : Serializable {
    var functionList = LinkedList<FunctionInfo>()
    fun add(functionInfo: FunctionInfo) {
        functionList.add(functionInfo)
    }
}
