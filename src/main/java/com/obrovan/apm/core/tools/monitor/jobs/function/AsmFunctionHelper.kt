/*
 * Receives the timing of instrumented method calls. A call whose duration reaches
 * `functionConfig.minBlockMills` is sent to `MonitorManager` as function `MatrixData`; shorter
 * ones are only logged. While `AsmActivityHelper` reports a cold or warm startup, each call is
 * also grouped per class into `startupFunctionMap`, in the order classes were first seen.
 * `getStartupFunctionMap` empties that map and returns the same instance.
 */
package com.obrovan.apm.core.tools.monitor.jobs.function

import com.obrovan.apm.core.tools.monitor.MonitorManager
import com.obrovan.apm.core.tools.monitor.bean.MatrixData
import com.obrovan.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import analytics.Analytics
import logging.LoggerProvider

/**
 * Description:ASM工具类,函数调用匹配项收集
 */
object AsmFunctionHelper {

    private val TAG = javaClass.simpleName

    // region about startup functions
    private var startupFunctionMap = LinkedHashMap<String, ClassInfo>()
    private var isDealStartupFunctions = false

    private fun recordStartupFunction(cls: Any, methodName: String, startAt: Long, endAt: Long) {
        if (isDealStartupFunctions) return

        if (AsmActivityHelper.isColdStartup || AsmActivityHelper.isWarmStartup) {
            val funcInfo = FunctionInfo()
            funcInfo.funName = methodName
            funcInfo.startAt = startAt
            funcInfo.endAt = endAt

            val className = cls.javaClass.name
            // The first call for a class creates its `ClassInfo`; putting an existing key back
            // keeps its insertion position in the `LinkedHashMap`.
            var classInfo = startupFunctionMap[className]
            if (null == classInfo) {
                classInfo = ClassInfo(className)
            }
            classInfo.add(funcInfo)
            startupFunctionMap[className] = classInfo
        }
    }

    /**
     * The returned map is the same object later records go into, and it is empty at the moment of
     * return.
     */
    fun getStartupFunctionMap(): LinkedHashMap<String, ClassInfo> {
        startupFunctionMap.clear()
        isDealStartupFunctions = false
        return startupFunctionMap
    }
    // endregion about startup functions

    fun recordFunctionData(cls: Any, funcName: String, startAt: Long, endAt: Long) {
        // Example: startAt 100 and endAt 350 give a cost of 250, which is reported when
        // minBlockMills is 200; a cost equal to the threshold is reported too.
        val cost = endAt - startAt

        // 如果该方法耗时超过阈值，则归档该方法
        if (cost >= Analytics.instance.collect.functionConfig.minBlockMills) {
            LoggerProvider.logger().logWarn(TAG, "recordFunctionData :: match threshold(${Analytics.instance.collect.functionConfig.minBlockMills}), name = ${cls.javaClass.simpleName}.${funcName}, cost = $cost")
            MonitorManager.arrangeData(
                MatrixData.function {
                    clsName = cls.javaClass.name
                    this.funcName = funcName
                    this.cost = cost
                }
            )
        } else {
            LoggerProvider.logger().logVerbose(TAG, "recordFunctionData :: name = ${cls.javaClass.simpleName}.${funcName}, cost = $cost")
        }

        // Runs whatever the cost, so calls below the threshold still count toward startup.
        recordStartupFunction(cls, funcName, startAt, endAt)
    }
}
