/*
 * Chooses AB group path strings from one flag read from AppContextHolder.isTestEnv(). The flag and
 * each path are computed lazily on first access and then kept for the life of the process, so a
 * later change in the environment is not seen.
 */
package app.core

import app.storage.AppContextHolder

/**
 * AB分组ID封装
 * 统一管理AB测试相关的分组路径
 */

/**
 * 分组开关
 * true: 使用1093, 1054
 * false: 使用1044, 1009
 */
private val enabledFlag = lazy { AppContextHolder.isTestEnv() }
private val enabled: Boolean
    get() = enabledFlag.value

private val groupPathC =
    lazy { if (isEnabled()) "1054/1" else "1009/1" }
private val groupPathD =
    lazy { if (isEnabled()) "1054/2" else "1009/2" }

private val groupPathA = lazy { if (isEnabled()) "1093/1" else "1044/1" }
private val groupPathB = lazy { if (isEnabled()) "1093/2" else "1044/2" }

fun isEnabled(): Boolean = enabled

fun getGroupPathB(): String = groupPathB.value

fun getGroupPathD(): String = groupPathD.value
