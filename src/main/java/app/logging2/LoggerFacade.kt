/*
 * Gives static access to one private ModuleLogger without a module name, so its messages carry no
 * prefix. Named ModuleLoggers are built through createLogger.
 */
package app.logging2

/**
 * Logger 统一入口 facade 扩展为２个维度上，1.提供静态的全局的常用的logger 2.提供module 级别的logger
 *      在这个LoggerFacade中提供静态的全局的logger，
 */
@Suppress("unused")
object LoggerFacade {

    /**
     * 全局的logger入口
     */
    private val logger: Logger = ModuleLogger()

    fun logDebug(TAG: String, message: String?) {
        logger.logDebug(TAG,message);
    }

    fun logError(TAG: String, message: String?) {
        logger.logError(TAG,message);
    }

    /**
     * Stores a record only when remote is true and the database setting is on; nothing is printed.
     */
    fun logInfoIf(TAG: String, message: String?, remote: Boolean) {
        logger.logInfoRemote(TAG,message,remote);
    }

    fun logException(TAG: String, tr: Throwable?, message: String?) {
        logger.logException(TAG,tr,message);
    }

    fun logInfo(TAG: String, message: String?) {
        logger.logInfo(TAG,message);
    }

    /**
     *
     * 创建指定模块名的 logger
     * @param moduleName
     */
    fun createLogger(moduleName: String?): Logger {
        // Creates a new instance per call, so two calls with the same name return separate
        // loggers.
        val moduleLogger = ModuleLogger()
        moduleLogger.moduleName = moduleName
        return moduleLogger
    }

    fun logVerbose(TAG: String, message: String?) {
        logger.logVerbose(TAG,message);
    }

    fun logWarn(TAG: String, message: String?) {
        logger.logWarn(TAG,message);
    }

    fun logWtf(TAG: String, message: String?){
        logger.logWtf(TAG,message)
    }
}
