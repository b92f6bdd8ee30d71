/*
 * Closed set of row kinds: a user row, a gradient row and a title marker, so a `when` over them
 * can be exhaustive.
 */
package chat.footprint

import com.obrovan.core.effect.bean.MedalBean

sealed class FootPrintMemberStatus {
    /**
     * Not a data class, so instances compare by identity; content is a CharSequence and can carry
     * styled text.
     */
    class FootPrintUserStatus(
        val name: String?,
        val subtitle: String?,
        val desc: String?,
        val count: Int,
        val livingStatusSvga: String?,
        val content: CharSequence?,
        val tag: String?,
        val extra: String?,
        val medals: List<MedalBean>?,
        val badge: String?,
        val rightButton: FootPrintFriendRightButton,
        val livingClick: FootPrintLivingClick,
    ) : FootPrintMemberStatus()

    /**
     * Also identity-compared; startColor and endColor are required strings, and badge here is an
     * Int.
     */
    class FootPrintGradientStatus(
        val id: String?,
        val subtitle: String?,
        val desc: String?,
        val count: Int,
        val livingStatusSvga: String?,
        val progress: Int,
        val badge: Int?,
        val extra: String?,
        val icon: String?,
        val startColor: String,
        val endColor: String,
        val livingClick: FootPrintLivingClick
    ) : FootPrintMemberStatus()

    /**
     * Fieldless singleton, so every title row is the same object.
     */
    data object FootPrintSystemTitleBean : FootPrintMemberStatus()
}
