package app.config2

import app.logging2.LoggerFacade

/**
 * 成员详情功能日志记录器
 * 用于记录和输出成员详情功能的相关日志信息
 */
val featureLogger = LoggerFacade.createLogger("feature:member:member-datail")
