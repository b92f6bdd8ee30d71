/*
 * Callback interface that receives a single nullable text result.
 */
package listener2

interface TextCallback {
    fun onResult(text: String?)
}
