/*
 * Builds the two pages of a ViewPager2 as fragments created from the constructor's values. Page 0
 * receives the target id and source, plus the message extension and member detail when present, as
 * arguments; page 1 receives only the target id.
 */
package member.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixradex.member_detail.ui.WeldaNexTabFragment
import com.ixradex.member_detail.ui.MemberDetailTabFragment
import com.obrovan.data.message.bean.ConversationMsgExt
import java.io.Serializable

class MemberDetailPagerAdapter(
    fragmentActivity: FragmentActivity,
    private val targetId: String?,
    private val source: String?,
    private val msgExt: ConversationMsgExt?,
    val memberDetail: Any?,
) : FragmentStateAdapter(fragmentActivity) {

    /**
     * ViewPager2 only asks for positions below this count, so just 0 and 1 reach createFragment.
     */
    override fun getItemCount() = 2

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> MemberDetailTabFragment().also {
            val bundle = Bundle().apply {
                putString("target_id", targetId)
                putString("source", source)
                msgExt?.let {
                    putParcelable("conversation_msg_ext", it)
                }
                memberDetail?.let {
                    // A detail object that is not Serializable becomes null through the safe cast
                    // and is stored as a null entry.
                    putSerializable("member_detail", it as? Serializable)
                }
            }
            it.arguments = bundle
        }
        1 -> WeldaNexTabFragment().also {
            val bundle = Bundle().apply {
                putString("target_id", targetId)
            }
            it.arguments = bundle
        }
        else -> MemberDetailTabFragment()
    }
}
