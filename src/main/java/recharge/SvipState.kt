/*
 * Result of loading the SVIP plan list: still loading, the plans, or an error message.
 */
package recharge

sealed class SvipState {
    object Loading : SvipState()
    class Success(val svipList: List<SvipProduct>) : SvipState()
    class Error(val message: String) : SvipState()
}
