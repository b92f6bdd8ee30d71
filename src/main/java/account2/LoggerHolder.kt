/*
 * Shares AccountFacade's "core-account" logger with code inside this module.
 */
package account2

internal object LoggerHolder {
  val logger = AccountFacade.logger
}
