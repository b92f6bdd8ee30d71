/*
 * Callback receiving a single String through onText.
 */
package app.ui

interface TextCallback {
    fun onText(text: String)
}
