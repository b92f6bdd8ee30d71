/*
 * Separates not-yet-loaded, empty and loaded list states; the loaded one also flags system
 * recommendations.
 */
package chat.footprint

sealed class FootPrintRvState {
    data object Init : FootPrintRvState()
    data object Empty : FootPrintRvState()
    data class RvList(val list: List<FootPrintMemberStatus>, val hasSystemRecommend: Boolean) :
        FootPrintRvState()
}
