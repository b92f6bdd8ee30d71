/*
 * Pairs the one-click send text with its list of gifts; both fields are required.
 */
package member.honor

import com.pelvinix.ixradex.feature.member.horor.bean.MemberHonorOneClickGift

data class MemberHonorOneClickSend(
    val oneClickSend: CharSequence?,
    val gifts: List<MemberHonorOneClickGift>,
)
