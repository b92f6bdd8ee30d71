/*
 * Sealed result states: nothing yet, a list of honorary titles, or an error message.
 */
package model

import member.honor.HonoraryTitleListUi

sealed class Outcome {
    object Idle : Outcome()
    class Success(val list: List<HonoraryTitleListUi>) : Outcome()
    class Error(val message: String) : Outcome()
}
