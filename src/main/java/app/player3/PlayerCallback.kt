/*
 * Contract for releasing a player by url and attaching one listener.
 */
package app.player3

interface PlayerCallback {

  fun destroy(url: String)

  fun bindListener(listener: PlayerCallbackListener)

  interface PlayerCallbackListener {
  }
}
